package telsavio.apps.eschoolshelves.GalleryViewerPackage;

import androidx.appcompat.app.AppCompatActivity;

public class GalleryViewerActivity extends AppCompatActivity {
}

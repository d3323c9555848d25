package telsavio.apps.eschoolshelves.BookViewerPackage.Fragments;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AudioPlayerBottomSheetFragment extends BottomSheetDialogFragment {
}

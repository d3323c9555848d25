package telsavio.apps.eschoolshelves.AppUtils;

import telsavio.apps.eschoolshelves.Main;

public class WebServicesHandleClass {
    private final Main main;

    public WebServicesHandleClass(Main main) {
        this.main = main;
    }

    public void getEBookConfig(String userHashId, String studentHashId, String authToken, String ebookNewName, boolean isTest) {
    }

    public void postGetApplicationDomainService() {
    }
}

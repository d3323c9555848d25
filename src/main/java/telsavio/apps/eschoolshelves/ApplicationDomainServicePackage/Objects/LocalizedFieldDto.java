package telsavio.apps.eschoolshelves.ApplicationDomainServicePackage.Objects;

/**
 * A text in each of the app's languages.
 */
public class LocalizedFieldDto {
    public String ar;
    public String en;
    public String fr;
    public String ku;

    /**
     * The text for the app locale; English for any other locale or a missing translation.
     */
    public String getLocalizedFiledByLocal(String locale) {
        String text = null;
        if ("ar".equals(locale)) {
            text = ar;
        } else if ("fr".equals(locale)) {
            text = fr;
        } else if ("ku".equals(locale)) {
            text = ku;
        }
        return text != null ? text : en;
    }
}

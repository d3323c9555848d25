package telsavio.apps.eschoolshelves.ApplicationDomainServicePackage.Objects;

/**
 * The application-domain answer: the lowest version that must update, the latest version, and the
 * prompts' texts.
 */
public class TelsavioAppDto {
    public int forceUpdateVersion;
    public int appVersion;
    public LocalizedFieldDto forceUpdateMessage;
    public LocalizedFieldDto recommendedUpdateMessage;
}

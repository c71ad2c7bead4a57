package netconfig;

/**
 * The web service settings of the requests: the active and the production service address,
 * and the client's identity sent with each request.
 */
public class NetworkSettings {
    /**
     * The address requests go to now. serviceUrl is the production address.
     */
    public final String activeServiceUrl;
    public final String serviceUrl;
    public final String clientName;
    public final String clientVersion;
    public final String brand;
    public final String deviceType;
    public final String storeName;
    public final String platform;
    /**
     * The protocol version sent with each request.
     */
    public final int protocolVersion;

    /**
     * Every field is final, so settings are fixed once built.
     */
    public NetworkSettings(String activeServiceUrl, String serviceUrl, String clientName, String clientVersion, String brand,
            String deviceType, String storeName, String platform, int protocolVersion) {
        this.activeServiceUrl = activeServiceUrl;
        this.serviceUrl = serviceUrl;
        this.clientName = clientName;
        this.clientVersion = clientVersion;
        this.brand = brand;
        this.deviceType = deviceType;
        this.storeName = storeName;
        this.platform = platform;
        this.protocolVersion = protocolVersion;
    }
}

/*
 * Gathers the configuration and measurement groups of one UPS into a single mutable holder. The
 * single-object groups start null until a setter fills them, while the three lists start empty.
 * Network settings can also be built from the Settings object by loadNetworkSettingsFromDisk.
 * Until that method or setNetworkSettings runs, getNetworkSettings returns null.
 */
package s.d.manager.model.ups;

import java.util.ArrayList;
import java.util.List;

import s.d.manager.model.Settings;

public class Ups {

    private NetworkSettings networkSettings;
    private SnmpTrapSettings snmpTrapSettings;
    private UpsPassportParams passportParams;
    private ServiceParams serviceParams;
    private UpsParam upsParams;
    private ClimatControl climatControl;
    private Battery battery;
    private UpsSettings upsSettings;
    private UpsCalibrationParams upsCalibrationParams;
    /**
     * The lists begin empty rather than null. Getters return the live list, so a caller that adds
     * to it changes this Ups. Setters store the caller's own list object rather than a copy.
     */
    private List<PhaseParam> phaseParams = new ArrayList<PhaseParam>();
    private List<Relay> relays = new ArrayList<Relay>();
    private List<ControlContact> controlContacts = new ArrayList<ControlContact>();

    /**
     * No check ties this count to the size of phaseParams, because the two are set independently.
     */
    private Integer upsPhaseNumber;

    /**
     * Created once per Ups and reused by every call to loadNetworkSettingsFromDisk. Its fields are
     * only read after read() has run on it.
     */
    private Settings settings = new Settings();

    /**
     * Calls read() first, then copies the IP addresses, mask, port, gateway and both community
     * strings into a fresh NetworkSettings. That object replaces any previous one rather than
     * being merged into it.
     */
    public void loadNetworkSettingsFromDisk(){
        settings.read();
        NetworkSettings networkSettings = new NetworkSettings();
        networkSettings.setIpAddress(settings.ipAddressUPS);
        networkSettings.setIpAddressWan(settings.ipAddressUPSWan);
        networkSettings.setMask(settings.mask);
        networkSettings.setPort(settings.port);
        networkSettings.setGateway(settings.gateway);
        networkSettings.setCommunityRead(settings.communityRead);
        networkSettings.setCommunityWrite(settings.communityWrite);
        this.setNetworkSettings(networkSettings);
    }

    public NetworkSettings getNetworkSettings() {
        return networkSettings;
    }

    public void setNetworkSettings(NetworkSettings networkSettings) {
        this.networkSettings = networkSettings;
    }

    public UpsParam getUpsParams() {
        return upsParams;
    }

    public void setUpsParams(UpsParam upsParams) {
        this.upsParams = upsParams;
    }

    public List<PhaseParam> getPhaseParams() {
        return phaseParams;
    }

    public void setPhaseParams(List<PhaseParam> phaseParams) {
        this.phaseParams = phaseParams;
    }

    public List<Relay> getRelays() {
        return relays;
    }

    public void setRelays(List<Relay> relays) {
        this.relays = relays;
    }

    public SnmpTrapSettings getSnmpTrapSettings() {
        return snmpTrapSettings;
    }

    public void setSnmpTrapSettings(SnmpTrapSettings snmpTrapSettings) {
        this.snmpTrapSettings = snmpTrapSettings;
    }

    public UpsPassportParams getPassportParams() {
        return passportParams;
    }

    public void setPassportParams(UpsPassportParams passportParams) {
        this.passportParams = passportParams;
    }

    public Integer getUpsPhaseNumber() {
        return upsPhaseNumber;
    }

    public void setUpsPhaseNumber(Integer upsPhaseNumber) {
        this.upsPhaseNumber = upsPhaseNumber;
    }

    public List<ControlContact> getControlContacts() {
        return controlContacts;
    }

    public void setControlContacts(List<ControlContact> controlContacts) {
        this.controlContacts = controlContacts;
    }

    public ServiceParams getServiceParams() {
        return serviceParams;
    }

    /**
     * Throws NullPointerException when serviceParams has not been set.
     */
    public String getServiceParamsAsString() {
        return serviceParams.toString();
    }

    public void setServiceParams(ServiceParams serviceParams) {
        this.serviceParams = serviceParams;
    }

    public ClimatControl getClimatControl() {
        return climatControl;
    }

    public void setClimatControl(ClimatControl climatControl) {
        this.climatControl = climatControl;
    }

    public Battery getBattery() {
        return battery;
    }

    public void setBattery(Battery battery) {
        this.battery = battery;
    }

    public UpsSettings getUpsSettings() {
        return upsSettings;
    }

    public void setUpsSettings(UpsSettings upsSettings) {
        this.upsSettings = upsSettings;
    }

    public UpsCalibrationParams getUpsCalibrationParams() {
        return upsCalibrationParams;
    }

    public void setUpsCalibrationParams(UpsCalibrationParams upsCalibrationParams) {
        this.upsCalibrationParams = upsCalibrationParams;
    }
}

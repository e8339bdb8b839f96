/*
 * Holds the UPS output voltage and the bypass correction as Integer values that start null. The
 * setters store any value without range checks.
 */
package s.d.manager.model.ups;

public class UpsSettings {

    private Integer upsOutputVoltage;

    private Integer bypassCorretion;

    public Integer getUpsOutputVoltage() {
        return upsOutputVoltage;
    }

    public void setUpsOutputVoltage(Integer upsOutputVoltage) {
        this.upsOutputVoltage = upsOutputVoltage;
    }

    public Integer getBypassCorretion() {
        return bypassCorretion;
    }

    public void setBypassCorretion(Integer bypassCorretion) {
        this.bypassCorretion = bypassCorretion;
    }

}

/*
 * A plain holder for three UPS calibration values: batteryVoltage, outputConstantDCAC and
 * outputConstantACAC. Each is a boxed Integer that stays null until set. The setters accept any
 * value, null included, without checks.
 */
package s.d.manager.model.ups;

public class UpsCalibrationParams {

    private Integer batteryVoltage;

    private Integer outputConstantDCAC;

    private Integer outputConstantACAC;

    public Integer getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(Integer batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public Integer getOutputConstantDCAC() {
        return outputConstantDCAC;
    }

    public void setOutputConstantDCAC(Integer outputConstantDCAC) {
        this.outputConstantDCAC = outputConstantDCAC;
    }

    public Integer getOutputConstantACAC() {
        return outputConstantACAC;
    }

    public void setOutputConstantACAC(Integer outputConstantACAC) {
        this.outputConstantACAC = outputConstantACAC;
    }
}

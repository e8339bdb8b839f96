/*
 * Holds SNMP trap receivers as a mutable list of strings, plus a language code that can be
 * converted to a number.
 */
package s.d.manager.model.ups;

import java.util.ArrayList;
import java.util.List;

public class SnmpTrapSettings {

    private List<String> trapRecievers = new ArrayList<String>();

    private String language; //0-RU 1-ENG

    public String getLanguage() {
        return language;
    }

    /**
     * Maps "RU" or "0" to 1, and "EN" or "1" to 0. Any other value leaves result null, and
     * unboxing that null to int throws NullPointerException. A null language also throws
     * NullPointerException.
     */
    public int getLanguageAsInt() {
        Integer result = null;
        if (language.equals("RU") | language.equals("0")) {
            result = 1;
        }
        if (language.equals("EN") | language.equals("1")) {
            result = 0;
        }
        return result;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<String> getTrapRecievers() {
        return trapRecievers;
    }

    public void setTrapRecievers(List<String> trapRecievers) {
        this.trapRecievers = trapRecievers;
    }

}

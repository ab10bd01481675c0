/*
 * Holds one display name, fixed at construction and only readable afterwards.
 */
package bc.gn.volume.booster.object;

/**
 * A language name shown in the language list.
 */
public class MyLanguage {
    private String strName;

    public MyLanguage(String strName) {
        this.strName = strName;
    }

    public String getStrName() {
        return strName;
    }
}

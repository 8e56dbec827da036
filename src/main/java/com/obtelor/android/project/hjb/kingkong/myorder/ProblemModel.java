/*
 * Pairs an integer key with a text value; instances order by ascending key, so a list of them can
 * be sorted.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

public class ProblemModel implements Comparable<ProblemModel> {
    private int strKey;

    private String strValue;

    public ProblemModel(int _strkey, String _strvalue) {
        strKey = _strkey;
        strValue = _strvalue;
    }

    public int GetKey() {
        return strKey;
    }

    public void SetKey(int key) {
        strKey = key;
    }

    public String GetValue() {
        return strValue;
    }

    public void SetValue(String value) {
        strValue = value;
    }

    /**
     * The result is negative when this key is smaller; for example, keys 2 and 5 give -3.
     */
    @Override
    public int compareTo(ProblemModel another) {
        return this.GetKey() - another.GetKey();
    }
}

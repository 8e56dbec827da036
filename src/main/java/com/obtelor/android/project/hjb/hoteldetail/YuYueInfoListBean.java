/*
 * Holds one banquet-hall row for the booking list: display name, price text, maximum desks as a
 * string, the chosen desk count, a float price and two identifiers.
 */
package com.obtelor.android.project.hjb.hoteldetail;

public class YuYueInfoListBean
{
    private String yht_id;
    private String name;
    private String strPrice;
    /**
     * Kept as a string; the list adapter parses it with Integer.parseInt, so it must hold an
     * integer.
     */
    private String desks_avail_max;
    /**
     * Updated by the adapter's plus and minus buttons.
     */
    private int count;
    private float price;
    private String hun_yan_id;

    public String getYhtID()
    {
        return yht_id;
    }
    public void setYhtID(String tt)
    {
        this.yht_id = tt;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String title)
    {
        this.name = title;
    }
    public String getStrPrice()
    {
        return strPrice;
    }
    public void setStrPrice(String tt)
    {
        this.strPrice = tt;
    }
    public String getDesksAvailMax()
    {
        return desks_avail_max;
    }
    public void setDesksAvailMax(String tt)
    {
        this.desks_avail_max = tt;
    }
    public int getCount()
    {
	return count;
    }
    public void setCount(int tt)
    {
	this.count = tt;
    }
    public float getPrice()
    {
	return price;
    }
    public void setPrice(float tt)
    {
	this.price = tt;
    }
    public String get_hun_yan_id()
    {
        return hun_yan_id;
    }
    public void set_hun_yan_id(String tt)
    {
        this.hun_yan_id = tt;
    }
    
    /**
     * Sets every field except price, which stays 0.0f until setPrice is called.
     */
    public YuYueInfoListBean(String name, String strPrice, String max_desks, int icount, String hunyanID, String yht_id) 
    {
        super();
        this.name = name;
        this.strPrice = strPrice;
        this.desks_avail_max = max_desks;
        this.count = icount;
        hun_yan_id = hunyanID;
        this.yht_id = yht_id;
    }
    /**
     * Leaves all strings null and the numbers zero.
     */
    public YuYueInfoListBean()
    {
        super();
    }
}

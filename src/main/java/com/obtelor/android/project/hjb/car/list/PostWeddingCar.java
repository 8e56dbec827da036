package com.obtelor.android.project.hjb.car.list;

/**
 * One wedding car row. The five flag fields must hold integer text, which the adapter parses.
 */
public class PostWeddingCar {
	/*婚车ID*/
	public String carID;
	/*婚车价格*/
	public String carPrice;
	/*婚车名称*/
	public String carName;
	/*婚车订单数量*/
	public String carOrderNums;
	/*婚车类型*/
	public String carType;
	/*婚车星级*/
	public String carStarLevel;
	/*婚车logo图片*/
	public String carLogoUrl;
	
    /*保证金标识*/
    public String flagBaoZhenjing;
    /*推荐标识*/
    public String flagTuiJian;
    /*优惠标识*/
    public String flagYouHui;
    /*支付标识*/
    public String flagZhiFu;
    /*礼品标识*/
    public String flagLiPing;
}

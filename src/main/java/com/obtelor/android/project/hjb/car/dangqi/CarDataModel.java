/*
 * Plain holder for one colour entry of a car's schedule, filled from the server's price list.
 */
package com.obtelor.android.project.hjb.car.dangqi;

/**
 * 车型档期所包含的实体信息
 *
 */
public class CarDataModel {

    public String carColorName; // 车身颜色
    public String carPrice;    // 每辆车的标准价
    public String availNums;    // 该颜色车辆在当前日期可预约数量
    public String miniNums;    // 该颜色车辆在当前日期可预约最小数量
}

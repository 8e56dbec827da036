// Working replacement for the app's second copy of the date picker's decor, DPDecor2 (written from the app's
// calls): the same as DPDecor, for DatePicker2.
package cn.aigestudio.datepicker.bizs.decors2;

import cn.aigestudio.datepicker.bizs.decors.DPDecor;

public class DPDecor2 extends DPDecor {
}

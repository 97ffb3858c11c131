/*
 * Turns a message time into a short label relative to the current time. A time less than one
 * minute before now is handled first. Otherwise getDayLabel finds the calendar day by comparing
 * the date with now, and then with a Calendar moved back one day at a time, through
 * TXTimeUtils.isSameTimeUnit; formatChatTime then maps that label to a clock time, a word, a
 * weekday name or a short date. Any exception falls back to TXTimeUtils.formatDateTime.
 */
package unnamed;

import com.baijiahulian.tianxiao.utils.TXTimeUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
  //一分钟以内视为刚刚
  private static long JUST_NOW_MS = 60l * 1000l;

  /**
   * 格式化聊天时间：一分钟内为"刚刚"，今天为"HH:mm"，昨天为"昨天"，七天内为"星期X"，更早为"yy/M/d"
   */
  public static String formatChatTime(Date time) {
    String chatTimeValue = "";
    try {
      if (time == null) {
        return "";
      }
      // A time 30 seconds old gives a difference of 30000, which is below 60000 and returns the
      // just-now label; a time in the future gives a negative difference and returns the same
      // label.
      long timeInMillis = time.getTime() ;

      //1.若消息时间为一分钟内，显示( 刚刚 )
      if (System.currentTimeMillis() - timeInMillis < JUST_NOW_MS) {
        return  "刚刚";
      }

      StringBuilder sb = new StringBuilder();

      //2.按今天、昨天、星期几或更早分别显示
      String dayLabel = getDayLabel(time, false);
      if (dayLabel.equals("今天")) {
        //当天消息显示时刻即可
        sb.append(TXTimeUtils.format2("HH:mm", time));
      } else if(dayLabel.equals("昨天")) {
        sb.append("昨天");
      } else if(dayLabel.equals("前天")) {
        sb.append("前天").append(TXTimeUtils.format2("HH:mm", time));
      } else if (dayLabel.equals("far")) {
        sb.append(TXTimeUtils.format2("yy/M/d", time));
      } else {
        sb.append(dayLabel);
      }

      chatTimeValue = sb.toString();

    } catch (Exception e) {
      //发生异常，默认取日期
      chatTimeValue = TXTimeUtils.formatDateTime(time);
    }
    return chatTimeValue;
  }

  /**
   * ie: 今天/昨天/星期X/far，如为 far 则标示该时间超过日期范围(7天内)
   */
  private static String getDayLabel(Date date, boolean handleSecondEnabled) {
    String label = "";
    // The Calendar starts at the current moment; each add moves it back one day and is then
    // compared with the date.
    Calendar calendar = Calendar.getInstance();
    Date cNow = new Date();
    if (TXTimeUtils.isSameTimeUnit(cNow, date, handleSecondEnabled)) {
      label = "今天";
    } else {
      //基于calendar逐日递减判断
      calendar.add(Calendar.DATE, -1);
      if (TXTimeUtils.isSameTimeUnit(date, calendar.getTime(), handleSecondEnabled)) {
        label = "昨天";
      } else {
        //7天内均可返回周几
        boolean isFind = false;
        // After yesterday, six more steps cover 2 to 7 days back. For example, a date 5 days ago
        // matches at i = 3, after the calendar has moved to -2, -3, -4 and then -5 days.
        for (int i = 0; i < 6; i++) {
          calendar.add(Calendar.DATE, -1);
          if (TXTimeUtils.isSameTimeUnit(date, calendar.getTime(), handleSecondEnabled)) {
            isFind = true;
            break;
          }
        }
        if (isFind) {
          label = getWeekdayLabel(date);
        } else {
          label = "far";
        }
      }
    }
    return label;
  }

  /**
   * 周一 to 周日，数字1=星期日=周日
   */
  private static String getWeekdayLabel(Date time) {
    String weekdayLabel = "";
    if (time == null) {
      return weekdayLabel;
    }

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(time);
    int weekday = calendar.get(Calendar.DAY_OF_WEEK);
    switch (weekday) {
      case 1:
        weekdayLabel += "星期日";
        break;
      case 2:
        weekdayLabel += "星期一";
        break;
      case 3:
        weekdayLabel += "星期二";
        break;
      case 4:
        weekdayLabel += "星期三";
        break;
      case 5:
        weekdayLabel += "星期四";
        break;
      case 6:
        weekdayLabel += "星期五";
        break;
      case 7:
        weekdayLabel += "星期六";
        break;
    }
    return weekdayLabel;
  }
}

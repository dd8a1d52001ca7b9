package com.beltevio.android.csmsrenewal.datas;

/**
 * Plain holder for one sleep level segment, with a start and end time, all kept as Strings.
 */
public class SleepGraph_Item_Dao {

	public String sleepPk;                      // 수면 아이템 테이블 일련번호
	public String sleepLevel;                   // 수면 레벨
	public String sleepLevelTimeFrom;           // 수면 레벨 시작 시간
	public String sleepLevelTimeTo;             // 수면 레벨 종료 시간


}

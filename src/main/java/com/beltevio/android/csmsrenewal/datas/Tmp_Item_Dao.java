package com.beltevio.android.csmsrenewal.datas;

import java.util.ArrayList;

/**
 * Every String field starts as "" rather than null, so callers can read or compare any field that
 * was never filled without a null check.
 */
public class Tmp_Item_Dao{

  public  String  recordDate              = "";   // 실행 날짜
  public  String  recordTime              = "";   // 실행 시간
  public  String  sortNum                 = "";   // 일련번호
  public  String  execFreeCode            = "";   // 실행코드
  public  String  execName                = "";   // 실행명
  public  String  execIconPath            = "";   // 실행아이콘
  public  String  recordCode              = "";   // 실행타입
  public  String  recordStartDate         = "";   // 운동 시작 날짜
  public  String  recordStartTime         = "";   // 운동 시작 시간
  public  String  recordEndDate           = "";   // 운동 종료 날짜
  public  String  recordEndTime           = "";   // 운동 종료 시간
  public  String  execFreePk              = "";   // 실행 PK
  public  String  execMoviePk             = "";   // 운동 PK
  /**
   * Minutes are kept as text, so arithmetic needs a parse first, and an unset value is "" rather
   * than 0.
   */
  public  String  execRuntime             = "";   // 운동 시간( 분단위 )
  public  String  goalRate  	          = "";   // 산소 최대 소모량( MET 해당값 )
  public  String  totalExecRuntime        = "";   // 전체 운동시간
  public  String  stepCnt                 = "";   // 걸음수
  public  String  calorieOut              = "";   // 소모 칼로리
  public  String  heartbeatCnt            = "";   // 심박수
  /**
   * The difficulty codes are compared as Strings such as "010", so leading zeros matter.
   */
  public  String  difficultyCode          = "";   // 운동 난이도 [010] 하 [020] 중 [030]상
  /**
   * Only "Y" and "N" are listed; an unset item holds "" and matches neither.
   */
  public  String  execCompleteYn          = "";   // 운동 완료 여부 [Y] 완료 [N] 미완료
  public  String  goalCalorieOut          = "";   // 목표 칼로리
  public  String  goalStepCnt             = "";   // 목표 걸음수
  public  String  todayExecType           = "";   // 프로그램 타입
  public  String  goalHeartbeatCnt        = "";   // 목표 심박수
  public  String  goalHeartbeatRate       = "";   // 목표 심박수
  public  String  goalStepRate            = "";   // 목표 걸음수
  public  String  goalCalorieOutRate      = "";   // 목표 칼로리
  public  String  execEndTime             = "";
  public  String  execStartTime           = "";
  public  String  execTitle               = "";   // 운동 제목
  public  String  execVideoRuntime        = "";   // 운동 영상 시간
  public  String  execVideoPath           = "";   // 운동 영상 경로
  public  String  execContents            = "";   // 운동 내용
  /**
   * Nested items use this same class, so one instance can stand for a day and hold its activities
   * and schedule, each starting as an empty list, not null.
   */
  public  ArrayList<Tmp_Item_Dao> listTodayActivity  = new ArrayList<Tmp_Item_Dao>();
  public  ArrayList<Tmp_Item_Dao> listTodaySchedule  = new ArrayList<Tmp_Item_Dao>();
  /**
   * Both flags start false for every new item.
   */
  public  boolean                 isend              = false;
  public  boolean                 isselect           = false;
	
};

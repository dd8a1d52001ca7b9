package com.bravefen.algorithm.sleep;

import com.bravefen.device.dofit.utils.DFLog;
import com.bravefen.device.dofit.utils.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class SleepAnalysisRunner {

    private int defaultHeartRate = 0;


    public SleepAnalysisRunner(int defaultHeartRate) {
        this.defaultHeartRate = defaultHeartRate;
    }

    /**
     * Pairs the map's keys in iteration order with results by position; a key that fails to parse
     * leaves a trailing null entry.
     */
    public SleepResult[] getSleepResult(Map<String, HistoryData> rawSleepList, SleepState[] rawSleepResult) {
        //----------------
        //타임스탬프 순서대로 수면상태 결과를 만든다
        //----------------
        SleepResult[] sleepResult = new SleepResult[rawSleepResult.length];
        int count = 0;
        // Relies on the map iterating in timestamp order, as the TreeMap built in
        // startSleepAnalysis does.
        for (String timestamp : rawSleepList.keySet()) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(timestamp);
                sleepResult[count] = new SleepResult();
                sleepResult[count].setTimeStamp(date);
                sleepResult[count].setState(rawSleepResult[count]);
                count++;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sleepResult;
    }


    @SneakyThrows
    public static JSONObject extractSleepSegment(List<RawSleepData>rawSleepList, int age){
        DFLog.d("IOT SLEEP === extractSleepSegment start :: sleepData size " + rawSleepList.size() +" memberAge : " + age);

        JSONArray sleepStageList = new JSONArray();

        // 2차 수면상태 값이 1~3인 연속 구간을 찾아 수면 구간으로 추출한다
        int sleepStartIndex = 0;
        while (true) {

            DFLog.d("IOT SLEEP sleepStartIndex : "+sleepStartIndex);

            // Stops once fewer than two samples remain to scan.
            if (sleepStartIndex >= rawSleepList.size() -1) {
                break;
            }

            //1. 시작시점 찾기
            int startIndexEndPoint = -1;

            for (int i = sleepStartIndex; i < rawSleepList.size(); i++) {
                DFLog.d("IOT SLEEP시작 인덱스 찾기 : index : "+i+" : getSecondSleepState: 0 < "+rawSleepList.get(i).getSecondSleepState()+" < 4 ");
                if(rawSleepList.get(i).getSecondSleepState() > 0 && rawSleepList.get(i).getSecondSleepState() <4){
                    startIndexEndPoint = i;
                    break;
                }
            }

            DFLog.d("IOT SLEEP시작 인덱스 : "+ (startIndexEndPoint == -1 ? " 못 찾음 : 종료" :("찾음 -"+startIndexEndPoint)));

            //못찾으면 종료
            if(startIndexEndPoint == -1 ){
                break;
            }

            //2. 마지막 시점 찾기
            int endIndexEndPoint = -1;

            for (int i = startIndexEndPoint; i < rawSleepList.size(); i++) {
                DFLog.d("IOT SLEEP마지막 인덱스 찾기 : index : "+i+" : getSecondSleepState: 0 < "+rawSleepList.get(i).getSecondSleepState()+" < 4 ");
                if(rawSleepList.get(i).getSecondSleepState() <1 || rawSleepList.get(i).getSecondSleepState() >3){
                    endIndexEndPoint = i;
                    break;
                }
            }

            DFLog.d("IOT SLEEP마지막 인덱스 : "+ endIndexEndPoint);

            // A run reaching the end of the list closes on the last sample.
            if(endIndexEndPoint < 0) endIndexEndPoint = rawSleepList.size()-1;

            // 다음 구간은 마지막 시점부터 찾는다
            sleepStartIndex = endIndexEndPoint;

            Date startTime = rawSleepList.get(startIndexEndPoint).getTimestamp();
            Date endTime = rawSleepList.get(endIndexEndPoint).getTimestamp();

            JSONObject sleepStage = new JSONObject();

            try {

                // 수면 레벨 정보 설정
                JSONArray levelList = findSleepDetail(rawSleepList, startIndexEndPoint, endIndexEndPoint);

                // 수면 평가 점수 계산
                int sleepEvalGrade = calculateSleepGrade(age, startTime, endTime, levelList);

                sleepStage.put("sleepStartDateTime", DateUtils2.formatMinutes(startTime)+"00");
                sleepStage.put("sleepEndDateTime", DateUtils2.formatMinutes(endTime)+"00");
                sleepStage.put("sleepEvalGrade", String.valueOf(sleepEvalGrade));
                sleepStage.put("sleepQualityRate", "0");
                sleepStage.put("historyDateTime", DateUtils2.formatSeconds(new Date()));
                sleepStage.put("listSleepDetail", levelList);

                // Only runs spanning more than 60 samples, about an hour at one per minute, are
                // kept; shorter runs are computed and dropped.
                if(endIndexEndPoint - startIndexEndPoint > 60) {
                    sleepStageList.put(sleepStage);
                }
            } catch (Exception e) {
                DFLog.e("[sendSleepAnalysisData] : "+e.getMessage());
            } 
        }

        if (sleepStageList.length() < 1){
            return null;
        }

        JSONObject sleepData = new JSONObject();
        sleepData.put("list", sleepStageList);

        return sleepData;

    }

    /**
     * Splits [startIndex, lastIndex] into constant-level stretches, each with its start time and
     * duration in seconds at 60 per sample.
     */
    private static JSONArray findSleepDetail(List<RawSleepData> rawSleepList, int startIndex, int lastIndex) {

        JSONArray levelList = new JSONArray();
        try {
            while (true) {
                int toLevel = -1;
                int fromLevel = rawSleepList.get(startIndex).getSecondSleepState();
                for (int toIndex = startIndex; toIndex < lastIndex + 1; toIndex++) {
                    if (fromLevel != rawSleepList.get(toIndex).getSecondSleepState()) {
                        toLevel = toIndex; //찾았다!!
                        break;
                    }
                }

                if (toLevel == -1) {
                    toLevel = lastIndex; //못찾았기때문에 toLevel 은 끝 인덱스가 됨.
                }

                // For example, a level change 5 samples later gives 300 seconds.
                int sleepTime = (toLevel - startIndex) * 60;
                if (toLevel == lastIndex) {
                    // The final stretch includes its last sample, so it gets one extra minute.
                    sleepTime += 60; //끝 인덱스의 1분(60초)을 더해준다.
                }

                JSONObject level = new JSONObject();
                level.put("sleepLevel", String.valueOf(fromLevel));
                level.put("sleepStartDateTime", DateUtils2.formatMinutes(rawSleepList.get(startIndex).getTimestamp())+"00");
                level.put("sleepTime", String.valueOf(sleepTime));
                levelList.put(level);

                if(toLevel >= lastIndex){
                    break;
                }else{
                    startIndex = toLevel;
                }

            }

        } catch (Exception e) {
            DFLog.e("[findSleepDetail] : "+e.getMessage());
        }

        return levelList;
    }

    private static int calculateSleepGrade(int age, Date startTime, Date endTime, JSONArray levelList) {

        //3시간 미만이면 Grade 0
        Duration duration = new Duration(startTime.getTime(),endTime.getTime());
        long sleepTime = duration.getStandardHours();
        if(sleepTime < 3) return 0;

        // SleepCycle 반복도 비율(처음 두 수면 단계 지속 시간의 합, 분)
        /* 1:69이하 or 121이상,
         *  2:70~79 or 101~120,
         *  3:80~100 (수면 단계가 2개 이상인 경우만)
         */
        float sleepCycleRepetRate = 0.0f;
        if (levelList.length() >= 2) {
            try {
                JSONObject levelObj = levelList.getJSONObject(0);
                JSONObject nextLevelObj = levelList.getJSONObject(1);

                int rawCycle = (Integer.valueOf(levelObj.getString("sleepTime")) + Integer.valueOf(nextLevelObj.getString("sleepTime"))) / 60;
                // 80..100 minutes scores 3, 70..120 scores 2, anything else 1; the first range is
                // checked first.
                sleepCycleRepetRate = rawCycle >= 80 && rawCycle <= 100 ? 3f : rawCycle >= 70 && rawCycle <= 120 ? 2f : 1f;
            } catch (Exception e) {
                sleepCycleRepetRate = 0f;

            }
        }

        // 수면 시간 비율(전체 수면 시간과 연령별 기준 시간을 비교한다)
        /* 1:수면시간 6시간 미만
         *  2:20살 미만이면서 수면시간 9시간 이상 또는 20살 이상이면서 수면시간 8시간 이상
         *  3:그 외 (6시간 이상 기준 시간 미만)
         */
        float sleepTimeRatio = 0.0f;
        if (age < 20) {
            if (sleepTime < 9) {
                // The hour thresholds are 9 under age 20 and 8 otherwise; 6 hours or more below
                // that scores 3, less than 6 scores 1.
                sleepTimeRatio = sleepTime >= 6 ? 3f : 1f;
            } else {
                sleepTimeRatio = 2f;
            }
        } else {
            if (sleepTime < 8) {
                sleepTimeRatio = sleepTime >= 6 ? 3f : 1f;
            } else {
                sleepTimeRatio = 2f;
            }
        }

        // 첫번째 Sleep Cycle 지속 시간 비율(첫번째 수면 단계 지속 시간, 분)
        /* 1:69이하 or 121이상
         *  2:70~79 or 101~120
         *  3:80~100
         */
        float firstSleepCycleRepetRate = 0.0f;
        try {
            // Throws on an empty list, leaving this rating at 0.
            int rawFirstCycle = (Integer.valueOf(levelList.getJSONObject(0).getString("sleepTime"))) / 60;
            firstSleepCycleRepetRate = rawFirstCycle >= 80 && rawFirstCycle <= 100 ? 3f : rawFirstCycle >= 70 && rawFirstCycle <= 120 ? 2f : 1f;
        } catch (Exception e) {
        }

        // 마지막 수면 단계 레벨이 3인 경우 3, 그외는 1
        float lastStageRatio = 0.0f;
        try {
            lastStageRatio = "3".equals( levelList.getJSONObject(levelList.length()-1).getString("sleepLevel") ) ? 3f : 1f;
        } catch (Exception e) {
        }

        // The weights add to 1, so the score is 0..3; all 3s give 30, meaning grade 3.
        double score = (sleepCycleRepetRate * 0.5) + (sleepTimeRatio * 0.3) + (firstSleepCycleRepetRate * 0.15) + (lastStageRatio * 0.05);
        // For example, 2,3,2,1 gives 1.0+0.9+0.3+0.05 = 2.25, which rounds to 23 and grades 2.
        long tempScore = Math.round(score*10);

        //수면 평가 등급 산출 : 25점 이상 3등급, 20~24점 : 2등급, 19점 이하 1등급
        return tempScore >= 25 ? 3 : tempScore >= 20 ? 2 : 1;
    }

    private String formatCompactTimestamp(Date timestamp) {

        // Minute precision, so samples within the same minute share a key.
        return new LocalDateTime(timestamp).toString("YYYYMMddHHmm");
    }

    private String formatTimestamp(Date timestamp, String pattern) {

        return new LocalDateTime(timestamp).toString(pattern);
    }


    /**
     * @param rawSleepList 측정되었던 원시 수면데이터
     * @param perMinuteHeartRate 분 단위 타임스탬프별 심박수
     * @return 수면상태가 설정된 수면데이터, 분 단위 데이터가 60개 미만이면 null
     * @FunctionName startSleepAnalysis
     * @brief 측정 데이터를 이용해서 HistoryData 객체를 생성하고 정제된 수면상태를 반환하는 함수
     * @detail 1. 같은 분의 중복 데이터를 제거한다.
     * <p>
     * 2. 분 단위 활동강도/심박수 데이터를 수면단계 분석 알고리즘 클래스로 분석한다.
     * 3. 분석된 수면상태를 각 원시 수면데이터에 설정하여 반환한다.
     */
    synchronized public List<RawSleepData> startSleepAnalysis(final List<RawSleepData> rawSleepList, Map<String, Integer> perMinuteHeartRate) {

        //------------------------------------------------------------------------------------------
        //0. 1주일전 of millisecond 설정
        //------------------------------------------------------------------------------------------
        long millisecondOf1Week = LocalDate.now().toLocalDateTime(new LocalTime(0, 0, 0)).minusWeeks(1).toDate().getTime();

        //------------------------------------------------------------------------------------------
        //분 단위 타임스탬프별 분석 데이터 맵
        //------------------------------------------------------------------------------------------
        Map<String, HistoryData> minuteRawSleepList = new TreeMap<>();

        DFLog.d("IOT SLEEP === startSleepAnalysis start :: rawSleepList size " + rawSleepList.size());
        //1. 같은 시간 중복 데이터 제거
        int beforeSize = rawSleepList.size();
        DFLog.d("IOT SLEEP === #1. distinct Timestamp :: Timestamp 중복 제거 ");
        List<String> uniquTimestampList = new ArrayList<>();
        for(int i=0; i<rawSleepList.size();i++){
            String timestamp = formatCompactTimestamp(rawSleepList.get(i).getTimestamp());
            if (uniquTimestampList.contains(timestamp)) {
                DFLog.d("IOT SLEEP === 중복 timestamp : "+timestamp);
                rawSleepList.remove(i);
                // Steps back so the element shifted into slot i is still checked.
                i--;
            }else{
                uniquTimestampList.add(timestamp);
            }
        }

        DFLog.d("IOT SLEEP === #1. distinct Timestamp :: Timestamp 중복 제거 완료 :"+beforeSize+" -> "+rawSleepList.size());

        //3. 활동강도 데이터를 각 분별로 key(timestamp), intensity(활동강도)로 셋팅
        updateIntensityHistory(minuteRawSleepList, rawSleepList);

        //5. 심박수 데이터를 동일한 타임스탬프의 데이터와 매핑작업
        updateHeartRateHistory(minuteRawSleepList, perMinuteHeartRate);

        // 6. 정상 분석을 위해서 1시간분이 쌓였을 때만 알고리즘 분석을 한다.
        if (minuteRawSleepList.size() < 60) {
            return null;
        }

        //7. 맵 데이터의 엔트리셋을 활동강도배열 및 심박수배열에 셋팅
        int[] intensityList = new int[minuteRawSleepList.size()];
        int[] heartRateList = new int[minuteRawSleepList.size()];
        fillAnalysisArrays(minuteRawSleepList, intensityList, heartRateList);

        // 8. 첫 심박수 값이 0이면 기본 심박수를 넣어준다
        if(heartRateList[0] == 0) heartRateList[0] = defaultHeartRate;

        // 9. 수면단계 분석 실행
        SleepTracker sleepingTracker = new SleepTracker();
        sleepingTracker.setHeartRateInterval(1);
        Map<String, HistoryData> result = sleepingTracker.analyzeSleep(
                minuteRawSleepList, intensityList, heartRateList, defaultHeartRate);

        for( RawSleepData rawSleepData : rawSleepList ){
            // The lookup key uses the same "yyyy-MM-dd HH:mm" form as the map keys; samples
            // without a result keep their previous states.
            HistoryData historyData = result.get(formatTimestamp(rawSleepData.getTimestamp(), "yyyy-MM-dd HH:mm"));
            if(historyData == null) continue;
            rawSleepData.setFirstSleepState(historyData.firstSleepState);
            rawSleepData.setSecondSleepState(historyData.secondSleepState);
        }

        //10. 분석의 결과값으로 수면상태값을 같은 timestamp(중복제거된)의 데이터에 셋팅해준다.
        DFLog.d("IOT SLEEP === startSleepAnalysis end :: distinctedRawSleepData :"+rawSleepList);
        return rawSleepList;
    }

    /**
     * @param rawSleepList 분 단위 타임스탬프별 분석 데이터 맵
     * @param sleepDataByTimestamp 수면 데이터 리스트
     * @FunctionName updateIntensityHistory
     * @breif 수면 데이터 리스트의 활동강도를 분 단위 타임스탬프순으로 매핑시키는 함수
     *
     * 1. 수면 측정 데이터의 타임스탬프를 초,밀리세컨단위까지 잘라낸 localTime으로 설정
     * 2. 처음실행의 경우
     *    -해당 분의 키에 활동강도 매핑
     * 3. 그 다음 실행의 경우
     *    -지난 시각과 이번 시각의 차이(분)만큼 1분씩 더한 키에 활동강도 매핑
     * 4. 이번 시각을 지난 시각으로 저장
     * */
    private void updateIntensityHistory(Map<String, HistoryData> rawSleepList, List<RawSleepData> sleepDataByTimestamp ) {
        DFLog.d("IOT SLEEP === #2. updateIntensityRateHistory start :: 활동강도 데이터 정렬");

        LocalDateTime oldLocalTime = null;
        LocalDateTime intensityTimestamp;
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        for (RawSleepData intensity : sleepDataByTimestamp) {

            //----------------
            //수면 데이터 활동강도 측정 데이터 가공
            //----------------

            intensityTimestamp = (new LocalDateTime(intensity.getTimestamp()));
            intensityTimestamp = intensityTimestamp.withSecondOfMinute(0).withMillisOfSecond(0);

            if ( oldLocalTime  == null ) {

                // 처음 데이터는 해당 분의 키에 바로 셋팅
                int value = intensity.getIntensityValue();
                rawSleepList.put(intensityTimestamp.toString("yyyy-MM-dd HH:mm"), new HistoryData(value));
                DFLog.d("IOT SLEEP dateTime "+intensityTimestamp+" value : "+value );
            } else {
				/* 지난 측정 시각과 이번 측정 시각(초,밀리세컨 제거)의 차이(분)만큼
				 * 1분 단위 키로 이번 활동강도를 채워 넣는다
				 **/
                LocalDateTime lastSleepStateLocalTime = oldLocalTime.withSecondOfMinute(0).withMillisOfSecond(0);
                // Each minute in the gap gets the later sample's intensity, so a 3-minute gap
                // writes that value at +1, +2 and +3.
                int loopTime = Minutes.minutesBetween( lastSleepStateLocalTime, intensityTimestamp ).getMinutes();

                DFLog.d("IOT SLEEP intensity.getTimestamp : " +  fmt.print(intensityTimestamp)+ " oldLocalTime  " + fmt.print(lastSleepStateLocalTime) + " interval : " + loopTime);
                for( int i = 0 ; i < loopTime ; i++ ){
                    final String key = oldLocalTime.plusMinutes(i + 1).toString("yyyy-MM-dd HH:mm");
                    int value = intensity.getIntensityValue();
                    DFLog.d("IOT SLEEP:" + i + " timeStamp " + key + " value : " + value);
                    rawSleepList.put(key, new HistoryData(value));
                }

            }
            oldLocalTime = intensityTimestamp;

        }
        DFLog.d("IOT SLEEP === updateIntensityRateHistory :: 활동강도 데이터 정렬 완료");


    }

    /**
     * @breif 타임스탬프가 일치하는 분석 데이터에 심박수를 업데이트한다.
     * @FunctonName updateHeartRateHistory
     * @param rawSleepList 분 단위 타임스탬프별 분석 데이터 맵
     * @param sleepDataByPublicTimeOrder 타임스탬프별 심박수
     * */
    private void updateHeartRateHistory(Map<String, HistoryData> rawSleepList, Map<String, Integer> sleepDataByPublicTimeOrder) {
        DFLog.d("IOT SLEEP === #3. updateHeartRateHistory start :: 타임 스탬프가 일치하는 심박수 업데이트 : " + sleepDataByPublicTimeOrder.size());
        for (final String timeStamp : sleepDataByPublicTimeOrder.keySet()) {
            // Heart rates whose minute has no intensity entry are ignored.
            if(rawSleepList.containsKey(timeStamp)) rawSleepList.get(timeStamp).setHeartRate(sleepDataByPublicTimeOrder.get(timeStamp));
        }
        DFLog.d("IOT SLEEP === #3. updateHeartRateHistory end :: 타임 스탬프가 일치하는 심박수 업데이트 완료 : ");

    }

    // 맵 데이터를 활동강도 배열과 심박수 배열(없으면 활동강도 3 초과 시 0, 그 외 -1)로 채운다
    private void fillAnalysisArrays(Map<String, HistoryData> rawSleepList, int[] intensityList, int[] heartRateList) {

        int count = 0;
        for (final String timeStamp : rawSleepList.keySet()) {

            HistoryData data  = rawSleepList.get(timeStamp);
            intensityList[count] = data.intensityValue;

            // Missing heart rate is marked 0 when intensity is above 3, else -1.
            if (data.intensityValue > 3 && data.heartRate == null) {
                heartRateList[count] = 0;
            } else if (data.heartRate != null) {
                heartRateList[count] = data.heartRate;
            } else {
                heartRateList[count] = -1;
            }
            count++;
        }
    }

    public void deleteLastSleepIntesnityHistory(String timestamp) {
    }


    /**
     * HistoryData
     *
     * 수면단계 분석을 위한 분 단위 데이터 (활동강도, 심박수, 1차/2차 수면단계)
     */
    public class HistoryData {

        int intensityValue;
        Integer heartRate;
        //1차 수면단계
        int firstSleepState;
        //2차 수면단계
        int secondSleepState;


        HistoryData(int value) {
            this.intensityValue = value;
            this.firstSleepState = 0;
            this.secondSleepState = 0;
        }

        void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

    }

}

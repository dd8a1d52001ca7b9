/*
 * Holds the server host names and the device code strings, all implicitly public static final and
 * visible only inside this package. Codes come in three groups: maker codes in the 8100s, category
 * codes in the 8000s and model codes in the 8200s. Because the codes are strings, they must be
 * compared with equals.
 */
package com.beltevio.android.csmsrenewal.constants;

interface BaseConstantsServer {
    String API_DOMAIN = "api.host.example";
    String WEB_DOMAIN = "app.host.example";


    /**
    의료기기 코드들입니다.
    MAKER, CATE, MODEL은 각각 제조사, 종류, 모델 코드를 나타냅니다
     **/

    //제조사코드들
    String DEVICE_MAKER_CODE_BP_MONITOR = "8101";
    String DEVICE_MAKER_CODE_GLUCOSE_METER = "8102";
    String DEVICE_MAKER_CODE_WEIGHT_SCALE = "8103";
    String DEVICE_MAKER_CODE_BAND = "8104";
    String DEVICE_MAKER_CODE_BELTEVIO = "8105";
    /**
     * Three thermometer maker codes follow; thermometers likewise get one category code but three
     * model codes.
     */
    String DEVICE_MAKER_CODE_TEMP_CHOICETECH = "8106";
    String DEVICE_MAKER_CODE_TEMP_TNRBIO = "8108";
    String DEVICE_MAKER_CODE_TEMP_ISPROB = "8109";

    //장비 타입 코드들
    String DEVICE_CATE_CODE_BP_MONITOR = "8001";
    String DEVICE_CATE_CODE_GLUCOSE_METER = "8002";
    String DEVICE_CATE_CODE_WEIGHT_SCALE = "8003";
    String DEVICE_CATE_CODE_BAND = "8004";
    String DEVICE_CATE_CODE_MEDICATION_CHECKER = "8005";
    String DEVICE_CATE_CODE_THERMOMETER = "8006";

    //장비 모델 코드들
    String DEVICE_MODEL_CODE_BP_MONITOR = "8201";
    String DEVICE_MODEL_CODE_GLUCOSE_METER = "8202";
    String DEVICE_MODEL_CODE_WEIGHT_SCALE = "8203";
    String DEVICE_MODEL_CODE_BAND = "8204";
    String DEVICE_MODEL_CODE_MEDICATION_CHECKER = "8205";
    String DEVICE_MODEL_CODE_THERMOMETER_THERMOCARE = "8208";
    String DEVICE_MODEL_CODE_THERMOMETER_THERMOSAFER = "8206";
    String DEVICE_MODEL_CODE_THERMOMETER_BOOMCARE = "8209";
}

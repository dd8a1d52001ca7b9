/*
 * Gathers the app's shared constants: Bluetooth device names by type, event and key strings,
 * request codes, REST endpoint templates, page paths and device codes. Most entries are
 * compile-time constants, so other classes get their text copied in at compile time, and a change
 * only takes effect once those classes are rebuilt. Class initialization runs from top to bottom.
 * The field initializers run first, then the first static block fills BLUETOOTH_DEVICE_NAMES, then
 * the last static block overrides the partner and join-code settings and builds the host, path and
 * app URL values. Values built there are computed once and do not follow later writes to the
 * fields they came from.
 */
package com.beltevio.android.csmsrenewal.constants;

import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing the two interfaces lets any constants they declare be reached through this class
 * name, next to the ones declared here. The class has no instance state, and every member is
 * static.
 */
public class BaseConstants implements BaseConstantsServer, BaseConstantsService {

    /**
     * Bluetooth device name strings. The first static block below groups them by
     * BluetoothDeviceTypes into BLUETOOTH_DEVICE_NAMES, and each name goes into exactly one type's
     * list.
     */
    public static final String AnD = "A&D";
    public static final String HEM9200T = "HEM-9200T";
    public static final String BLESMART = "BLEsmart";
    public static final String HEM7600T = "HEM-7600T";
    public static final String CARESENS = "CareSens";
    public static final String MISCALE = "MI_SCALE";
    public static final String MISCALE2 = "MI SCALE2";
    public static final String YAKOOK = "YAKOOK";
    public static final String DOFIT = "DoFit";

    public static final String BC03 = "BC-03";
    public static final String THERMOSAFER = "Thermosafer";
    public static final String THERMOCARE = "THERMOCARE";

    /**
     * A non-final static array, so both the reference and its single element can be changed at
     * runtime by any code that can see this class.
     */
    public static String[] SKIP_CAMERA = { "SHV-E330K" };

    public static final String APP_OS_TYPE_CODE = "1302";
    public static final String APP_DEVICE_TYPE_CODE = "1402";

    /**
     * Stays null until the last static block assigns it. Only code that runs earlier in this
     * class's initialization could see null, and none here reads it before then.
     */
    public static String APP_SERVICE_CODE = null;
    /**
     * The value "5" does not last: the last static block reassigns this field to "19" during class
     * initialization, so any read after initialization sees "19".
     */
    public static String APP_PARTNER_CODE = "5";

    /**
     * The initial "1" is replaced with "3" in the last static block, and JOIN_CODE_CHECK_TYPE_DESC
     * is computed from that later value.
     */
    public static String JOIN_CODE_CHECK_TYPE = "1";

    public static final String APP_HOSPITAL_CODE = "1";

    public static final String BLOOD_PRESSURE_INTERLOCK_MAIN_PAGE_URL = "/html/blood-pressure-interlock.html";
    public static final String BLOOD_SUGAR_INTERLOCK_MAIN_PAGE_URL = "/html/blood-sugar-interlock.html";
    public static final String WEIGHT_INTERLOCK_MAIN_PAGE_URL = "/html/weight-interlock.html";
    public static final String EXERCISE_INTERLOCK_MAIN_PAGE_URL = "/html/exercise-interlock.html";

    /**
     * A blank final that the last static block must assign exactly once. It is built as APP_HOST
     * followed by APP_PATH, so the Java compiler requires that both exist before that assignment.
     */
    public static final String APP_URL;

    /**
     * The last static block sets this to "Y" again, so the value stays the same after class
     * initialization.
     */
    public static String JOIN_CODE_CHECK_YN = "Y";
    /**
     * Filled only once, in the last static block, from JOIN_CODE_CHECK_TYPE. Assigning a new type
     * later does not update this text; call getJoinCodeCheckTypeDesc again to get the matching
     * description.
     */
    public static String JOIN_CODE_CHECK_TYPE_DESC;

    /**
     * Both fields are non-final but are read only once, by the last static block, when it builds
     * APP_HOST and APP_URL. Writing to them afterwards leaves those derived values unchanged.
     */
    public static String URL_PROTOCOL;
    public static String URL_DOMAIN;
    /**
     * API_HOST and APP_HOST are blank finals, assigned in the last static block. Unlike the
     * "{host}" templates below, they hold a full scheme and host.
     */
    public static final String API_HOST;
    public static final String APP_HOST;

    public static String AES_SECRET_KEY = "";
    public static String AES_IV = "";

    public static String SUBSCRIPTION_ENCODED_PUBLIC_KEY = "";
    public static String SUBSCRIPTION_PRODUCT_ID = "";

    /**
     * Named charset string for encoding and decoding text.
     */
    public static final String CHARSET_DEFAULT = "UTF-8";

    /**
     * Unlike the other EVENT_ constants, the first two carry short values ("logout", "refresh")
     * rather than their own names. Any comparison against them must use these values.
     */
    public static final String EVENT_LOGIN_LOGOUT = "logout";
    public static final String EVENT_PROFILE_REFRESH = "refresh";
    public static final String EVENT_MEDICINE_ALARM = "EVENT_MEDICINE_ALARM";
    public static final String EVENT_TAKE_MEDICINE = "EVENT_TAKE_MEDICINE";

    public static final String EVENT_HEADUP_NOTIFICATION = "EVENT_HEADUP_NOTIFICATION";
    public static final String EVENT_SCREEN_ON = "EVENT_SCREEN_ON";

    public static final String EVENT_DESTROY_BY_SYSTEM = "EVENT_DESTROY_BY_SYSTEM";
    public static final String EVENT_DESTROY_BY_USER = "EVENT_DESTROY_BY_USER";
    public static final String EVENT_UNAUTHORIZED = "EVENT_UNAUTHORIZED";
    public static final String EVENT_LOGIN_EXPIRE = "EVENT_LOGIN_EXPIRE";
    public static final String EVENT_HTTP_RESPONSE_FAIL = "EVENT_HTTP_RESPONSE_FAIL";

    public static final String EVENT_NEWPOINTS = "EVENT_NEWPOINTS";

    /**
     * Key strings whose values equal their own names.
     */
    public static final String KEY_UUID = "KEY_UUID";
    public static final String KEY_ARRIVED_TIMESTAMP = "KEY_ARRIVED_TIMESTAMP";
    public static final String KEY_RAW_DATA = "KEY_RAW_DATA";

    public static final String VIDEO_EXERCISE_RESULT = "VIDEO_EXERCISE_RESULT";

    // request code
    public static final int REQUEST_PERMISSION_SINGLE_IMAGE_ATTACHED_CODE = 16;                 // 단일 이미지 권한
    /**
     * The permission request codes 16 to 20 and the activity request codes 32 to 41 are all
     * distinct, so a single result or permission callback can tell them apart by number alone.
     */
    public static final int REQUEST_PERMISSION_MULTIPLE_IMAGE_ATTACHED_CODE = 17;               // 다중 이미지 권한
    public static final int REQUEST_PERMISSION_FOREGROUND_LOCATION_CODE = 18;               // 포그라운드 GPS 권한
    public static final int REQUEST_PERMISSION_BACKGROUND_LOCATION_CODE = 19;               // 백그라운드 GPS 권한
    public static final int REQUEST_PERMISSION_ALL_CODE = 20;                               // 전체 권한

    /**
     * Activity request codes continue from 32 upward, in a range separate from the permission
     * codes above.
     */
    public static final int REQUEST_ACTIVITY_VIDEO_PLAYER_CODE = 32;    // 비디오 플레이어
    public static final int REQUEST_ACTIVITY_QRCODE_READER_CODE = 33;   // QR Code 리더기
    public static final int REQUEST_ACTIVITY_CROP_IMAGE_CODE = 34;
    public static final int REQUEST_ACTIVITY_PROFILE_PHOTO_CODE = 35;
    public static final int REQUEST_ACTIVITY_IMAGE_PICKER_CODE = 36;
    public static final int REQUEST_ACTIVITY_MULTIPLE_IMAGE_CODE = 37;          // 다수의 이미지 전송
    public static final int REQUEST_ACTIVITY_FREE_EXERCISE_CODE = 38;           // 자유운동
    public static final int REQUEST_ACTIVITY_SETTING_LOCATIONS = 39;            // 위치서비스
    public static final int REQUEST_ACTIVITY_SETTING_BLUETOOTH = 40;            // 블루투스
    public static final int REQUEST_ACTIVITY_SYSTEM_SETTINGS = 41;              // 설정

    /**
     * Short name strings with no path separators. Nothing in this class combines them with any
     * other value.
     */
    public static final String LOCAL_COMMON_RESOURCE = "second";
    public static final String LOCAL_COMMON_RESOURCE_IMAGE = "resource";
    public static final String LOCAL_COMMON_RESOURCE_VIDEO = "video";

    /**
     * Every "{host}" template keeps the token as literal text. Nothing in this class replaces it
     * with API_HOST or APP_HOST, so a request needs the token substituted before the URL is
     * usable.
     */
    public static final String URL_INIT_CODE = "{host}/api/v1/code/list";
    public static final String URL_INIT_RESOURCE = "{host}/api/v1/init/resource";
    public static final String URL_INIT_SERVICE_VIEW = "{host}/api/v1/code/service/view";

    public static final String URL_USER_DROP = "{host}/api/v1/member/drop";

    public static final String SUBSCRIBE_PAGE_URL = "/subscribe.html";    // 구독 서비스

    public static final String URL_USER_VIEW = "{host}/api/v1/member/info/view";
    public static final String URL_USER_DIAGNOSIS_VIEW = "{host}/api/v1/member/diagnosis/view";
    public static final String URL_USER_DIAGNOSIS_UPDATE = "{host}/api/v1/member/diagnosis/update";

    /**
     * Private and set only in the last static block. It holds the service code and the version
     * digits that APP_URL appends to APP_HOST.
     */
    private static String APP_PATH;

    /**
     *  사용자 단위 설정 API URL
     */
    public static final String URL_USER_UNIT_VIEW = "{host}/api/v1/member/unit/view";
    /**
     * The view, update and default-view paths share the member/unit prefix and differ only in
     * their trailing segments.
     */
    public static final String URL_USER_UNIT_UPDATE = "{host}/api/v1/member/unit/update";
    public static final String URL_USER_UNIT_DEFAULT_VIEW = "{host}/api/v1/member/unit/default/view";

    /**
     * 사용자 프로필 변경 API URL
     */
    public static final String URL_USER_PROFILE_UPDATE = "{host}/api/v1/member/profileImg/update";

    /**
     * 사용자 밴드 목표 조회/등록
     */
    public static final String URL_USER_BAND_GOAL_LIST = "{host}/api/v1/member/goal/band/view";
    /**
     * The view and insert calls for band goals share the prefix member/goal/band.
     */
    public static final String URL_USER_BAND_GOAL_INSERT = "{host}/api/v1/member/goal/band/insert";

    /**
     * 사용자 섭취 정보 조회/수정
     */
    public static final String URL_USER_INTAKE_LIST = "{host}/api/v1/member/intake/list";
    /**
     * Intake list and update share the member/intake prefix.
     */
    public static final String URL_USER_INTAKE_UPDATE = "{host}/api/v1/member/intake/update";

    /**
     * The path ends in "last", not "list", and so does not follow the naming pattern of the other
     * list endpoints.
     */
    public static final String URL_VERSION_LIST = "{host}/api/v1/app/version/last";

    public static final String URL_BLOODPRESSURE_LIST = "{host}/api/v1/bloodPressure/list";
    public static final String URL_BLOODPRESSURE_INSERT = "{host}/api/v1/bloodPressure/insert";

    public static final String URL_WEIGHT_LIST = "{host}/api/v1/weight/list";
    public static final String URL_WEIGHT_INSERT = "{host}/api/v1/weight/insert";

    public static final String URL_BLOODSUGAR_LIST = "{host}/api/v1/bloodSugar/list";
    public static final String URL_BLOODSUGAR_CHECK = "{host}/api/v1/bloodSugar/record/check";
    public static final String URL_BLOODSUGAR_INSERT = "{host}/api/v1/bloodSugar/insert";

    public static final String URL_AUTH_LOGIN = "{host}/api/v1/auth/login";
    public static final String URL_AUTH_REFRESH = "{host}/api/v1/auth/refresh";
    public static final String URL_AUTH_REFRESH_TOKEN = "{host}/api/v1/auth/pushToken/refresh";
    public static final String URL_AUTH_LOGOUT = "{host}/api/v1/auth/logout";

    /**
     * 잠금 해제 요청 API URL
     */
    public static final String URL_AUTH_UNLOCK_ACCOUNT = "{host}/api/v1/auth/account/unlock";

    /**
     * The path is auth/rest/release, kept apart from the account unlock path above even though
     * both sit under auth.
     */
    public static final String URL_AUTH_REST_RELEASE = "{host}/api/v1/auth/rest/release";

    /**
     * 단말정보 API URL
     */
    public static final String URL_DEVICE_PAIRING = "{host}/api/v1/device/pairing";
    /**
     * Pairing, depairing and the pairing list sit under device/, and the guide list is a separate
     * subtree, device/guide.
     */
    public static final String URL_DEVICE_DEPAIRING = "{host}/api/v1/device/depairing";
    public static final String URL_DEVICE_PAIRING_LIST = "{host}/api/v1/device/pairing/list";
    public static final String URL_DEVICE_GUIDE_LIST = "{host}/api/v1/device/guide/list";

    // 인증번호 요청
    public static final String URL_AUTH_OTP_SEND = "{host}/api/v1/auth/otp/send";
    // 인증번호 확인
    public static final String URL_AUTH_OTP_CHECK = "{host}/api/v1/auth/otp/check";
    // 가입코드 확인
    public static final String URL_AUTH_JOINCODE_CHECK = "{host}/api/v1/auth/joinCode/check";
    // 가입코드 조회
    public static final String URL_AUTH_JOINCODE_SEARCH = "{host}/api/v1/auth/joinCode/search";
    // 회원 가입
    public static final String URL_USER_JOIN = "{host}/api/v1/member/join";
    // 사용자 거래처 조회
    public static final String URL_USER_DOCTOR_SEARCH = "{host}/api/v1/doctor/search";
    /**
     * The hospital search path sits directly under api/v1, while the member hospital list and
     * insert below sit under member/.
     */
    public static final String URL_USER_HOSPITAL_SEARCH = "{host}/api/v1/hospital/search";
    // 사용자 병원 조회/등록
    public static final String URL_USER_HOSPITAL_LIST = "{host}/api/v1/member/hospital/list";
    public static final String URL_USER_HOSPITAL_INSERT = "{host}/api/v1/member/hospital/insert";

    // 사용자 아이디 찾기
    public static final String URL_USER_ID_SEARCH= "{host}/api/v1/member/id/search";
    // 사용자 아이디 중복체크
    public static final String URL_USER_ID_CHECK = "{host}/api/v1/member/id/check";
    // 사용자 비밀번호 변경
    public static final String URL_USER_PASSWORD_UPDATE = "{host}/api/v1/member/pw/update";
    /**
     * The password search sits next to the password update under member/pw, and is reached by its
     * last segment alone.
     */
    public static final String URL_USER_PASSWORD_SEARCH = "{host}/api/v1/member/pw/search";
    // 사용자 닉네임 중복체크
    public static final String URL_USER_NICKNAME_CHECK = "{host}/api/v1/member/nickname/check";
    /**
     * The nickname update shares member/nickname with the duplicate check above it.
     */
    public static final String URL_USER_NICKNAME_UPDATE = "{host}/api/v1/member/nickname/update";
    // 사용자 상병코드 체크
    public static final String URL_USER_DIANOSIS_DISPLAY = "{host}/api/v1/diagnosis/display";
    // 환자군 표시
    public static final String URL_PATIENTGROUP_DISPLAY = "{host}/api/v1/patientGroup/display";

    // 보호자 조회
    public static final String URL_USER_GUARDIAN_VIEW = "{host}/api/v1/guardian/view";
    /**
     * Approve and conn sit under guardian/, and conn goes one level deeper at guardian/app/conn.
     */
    public static final String URL_USER_GUARDIAN_APPROVE = "{host}/api/v1/guardian/approve";
    public static final String URL_USER_GUARDIAN_CONN = "{host}/api/v1/guardian/app/conn";


    public static final String URL_NOTICE_LIST = "{host}/api/v1/notice/listNew";
    /**
     * The list and view paths end in "New", while delete uses notice/note/delete instead.
     */
    public static final String URL_NOTICE_VIEW = "{host}/api/v1/notice/viewNew";
    public static final String URL_NOTICE_DELETE = "{host}/api/v1/notice/note/delete";
    public static final String URL_NOTICE_POPUP_LIST = "{host}/api/v1/noticePopup/list";
    public static final String URL_NOTICE_POPUP_VIEW = "{host}/api/v1/noticePopup/view";
    /**
     * The popup close call goes two segments deep, at close/update, unlike the other popup paths.
     */
    public static final String URL_NOTICE_POPUP_CLOSE = "{host}/api/v1/noticePopup/close/update";
    public static final String URL_NOTICE_EVENT_SUBSCRIPTION_VIEW = "{host}/api/v1/notice/event/subscription";

    public static final String URL_PUSH_SERVICE = "{host}/api/v1/push/receive";

    public static final String URL_MAIN_DASHBOARD = "{host}/api/v1/today/dashboard";

    public static final String URL_IOTDATA_INSERT = "{host}/api/v1/app/iotData/insert";

    // 접속 로그 통계
    public static final String URL_LOG_STATISTICS = "{host}/api/v1/log/access/insert";

    // IOT
    /**
     * IoT 기기에서 수집한 데이터를 조회하기 위한 API URL
     */
    public static final String URL_COMMON_HISTORY_SLEEP = "sleep";
    public static final String URL_COMMON_HISTORY_EXERCISE = "exercise";
    public static final String URL_COMMON_HISTORY_STRESS = "stress";
    public static final String URL_COMMON_HISTORY_CALORIE = "calorie";
    public static final String URL_COMMON_HISTORY_STEP = "step";
    public static final String URL_COMMON_HISTORY_HEART = "heart";

    // "{host}/api/v1/sleep/contents/list"
    public static final String SLEEPS_CONTENTS = "{host}/api/v1/" + URL_COMMON_HISTORY_SLEEP + "/contents/list";
    // "{host}/api/v1/sleep/list"
    public static final String SLEEPS_ANALYSIS = "{host}/api/v1/" + URL_COMMON_HISTORY_SLEEP + "/list";

    // "{host}/api/v1/sleep/insert"
    public static final String SLEEPS_INSERT = "{host}/api/v1/" + URL_COMMON_HISTORY_SLEEP + "/insert";

    // "{host}/api/v1/stress/contents/list"
    public static final String STRESSES_CONTENTS = "{host}/api/v1/" + URL_COMMON_HISTORY_STRESS + "/contents/list";
    // "{host}/api/v1/stress/list"
    public static final String STRESSES_ANALYSIS = "{host}/api/v1/" + URL_COMMON_HISTORY_STRESS + "/list";

    // "{host}/api/v1/activity/list"
    public static final String ACTIVITIES_ANALYSIS = "{host}/api/v1/activity/list";

    // IoT 활동/수면/스트레스 수집 데이터
    public static final String URL_IOT_DATA_RAW_STEPS = "{host}/api/v1/iotData/step/insert";
    /**
     * Each raw metric has its own insert path under iotData/. The heart rate path uses the segment
     * "heartbeat", not "heart".
     */
    public static final String URL_IOT_DATA_RAW_CALORIES = "{host}/api/v1/iotData/calorie/insert";
    public static final String URL_IOT_DATA_RAW_HEART_RATES = "{host}/api/v1/iotData/heartbeat/insert";
    public static final String URL_IOT_DATA_RAW_INTENSITIES = "{host}/api/v1/iotData/intensity/insert";
    public static final String URL_IOT_DATA_RAW_STRESSES = "{host}/api/v1/iotData/stress/insert";

    // 랭킹
    public static final String URL_POINT_RANKING = "{host}/api/v1/point/ranking";
    /**
     * The weekly ranking sits one level below the overall ranking, under point/weekly.
     */
    public static final String URL_WEEKLY_RANKING = "{host}/api/v1/point/weekly/ranking";
    public static final String URL_POINT_VIEW = "{host}/api/v1/point/view";
    public static final String URL_POINT_LIST = "{host}/api/v1/point/list";
    public static final String URL_POINT_GUIDE_LIST = "{host}/api/v1/point/guide/list";
    public static final String URL_POINT_GOODS_LIST = "{host}/api/v1/point/goods/list";


    /**
     * 운동 URL
     */
    public static final String URL_EXEC_LIST = "{host}/api/v1/exec/list";
    /**
     * Both the list and the video list sit under exec/, and the insert path shares that same root.
     */
    public static final String URL_EXEC_VIDEO_LIST = "{host}/api/v1/exec/video/list";
    public static final String URL_EXEC_INSERT = "{host}/api/v1/exec/insert";
    public static final String URL_EXEC_DISEASEGUIDE_READ = "{host}/api/v1/exec/diseaseGuide/read";

    /**
     * 저널 URL
     */
    public static final String URL_JOURNAL_LIST = "{host}/api/v1/journal/contents/list";
    /**
     * The latest list adds a "latest" segment to the contents list path.
     */
    public static final String URL_JOURNAL_LATEST_LIST = "{host}/api/v1/journal/contents/latest/list";
    public static final String URL_JOURNAL_VIEW = "{host}/api/v1/journal/contents/view";
    public static final String URL_JOURNAL_FAVORITE_LIST = "{host}/api/v1/journal/favorite/list";
    public static final String URL_JOURNAL_FAVORITE_INSERT = "{host}/api/v1/journal/favorite/insert";
    public static final String URL_JOURNAL_FAVORITE_DELETE = "{host}/api/v1/journal/favorite/delete";
    public static final String URL_JOURNAL_TAG_LIST = "{host}/api/v1/journal/tag/filter/list";
    /**
     * The tag filter view and save share journal/tag/filter with the tag list.
     */
    public static final String URL_JOURNAL_TAG_FILTER_VIEW = "{host}/api/v1/journal/tag/filter/view";
    public static final String URL_JOURNAL_TAG_FILTER_SAVE = "{host}/api/v1/journal/tag/filter/save";

    /**
     * 마이 게놈 스토리 URL
     */
    //사용자 조회
    public static final String URL_MYGENOME_USER_VIEW = "{host}/api/v1/macrogen/member/view";

    //결과 리스트
    public static final String URL_MYGENOME_RESULT_LIST = "{host}/api/v1/macrogen/result/genome/view";

    //문진 체크
    public static final String URL_MYGENOME_SURVEY_CHECK = "{host}/api/v1/macrogen/survey/need/check";

    //문진 문항 리스트
    public static final String URL_MYGENOME_SURVEY_QUESTION_LIST = "{host}/api/v1/macrogen/survey/question/list";

    //문진 저장
    public static final String URL_MYGENOME_SURVEY_ANSWERS = "{host}/api/v1/macrogen/survey/answer/insert";

    //마이 게놈 결과 상세 뷰
    public static final String URL_MYGENOME_RESULT_DETAIL_VIEW = "{host}/api/v1/macrogen/result/genome/detail";

    //마이 게놈 콘텐츠 리스트
    public static final String URL_MYGENOME_CONTENT_LIST = "{host}/api/v1/macrogen/genome/contents/list";

    //문진 페이지
    public static final String MYGENOME_SERVEY_PAGE_URL = "/html/survey.html";

    /**
     * 주간/월간 리포트 API
     */
    public static final String URL_REPORT_BLOODSUGAR = "{host}/api/v1/report/weekly/bloodSugar";  ///  "{host}/api/v1/report/weekly/bloodSugar"
    /**
     * Blood sugar and blood pressure use "bloodSugar" and "bloodPressure" segments under
     * report/weekly, while weight alone sits under report/monthly.
     */
    public static final String URL_REPORT_BLOODPRESSURE = "{host}/api/v1/report/weekly/bloodPressure"; ///  "{host}/api/v1/report/weekly/bloodPressure"
    public static final String URL_REPORT_WEEKLY_SLEEPS = "{host}/api/v1/report/weekly/sleep"; ///  "{host}/api/v1/report/weekly/sleep"
    public static final String URL_REPORT_WEEKLY_STRESSES = "{host}/api/v1/report/weekly/stress"; ///  "{host}/api/v1/report/weekly/stress"
    public static final String URL_REPORT_WEEKLY_ACTIVITIES = "{host}/api/v1/report/weekly/activity"; ///  "{host}/api/v1/report/weekly/activity"
    public static final String URL_REPORT_WEEKLY_EXEC = "{host}/api/v1/report/weekly/exec"; ///  "{host}/api/v1/report/weekly/exec"
    public static final String URL_REPORT_WEEKLY_MEAL = "{host}/api/v1/report/weekly/meal"; ///  "{host}/api/v1/report/weekly/meal"
    public static final String URL_REPORT_MONTHLY_WEIGHT = "{host}/api/v1/report/monthly/weight"; ///  "{host}/api/v1/report/monthly/weight"


    // 의약품 정보/일정/복약 이력 관련
    public static final String URL_MEDICINE_INFO_LIST = "{host}/api/v1/medicine/info/list";
    public static final String URL_MEDICINE_SCHEDULE_LIST = "{host}/api/v1/medicine/schedule/list";
    /**
     * The count, info and alarm list share the medicine/schedule prefix with the insert, update
     * and delete paths.
     */
    public static final String URL_MEDICINE_SCHEDULE_COUNT = "{host}/api/v1/medicine/schedule/count";
    public static final String URL_MEDICINE_SCHEDULE_INFO = "{host}/api/v1/medicine/schedule/info";
    public static final String URL_MEDICINE_SCHEDULE_ALARM_LIST = "{host}/api/v1/medicine/schedule/alarm/list";
    public static final String URL_MEDICINE_SCHEDULE_INSERT = "{host}/api/v1/medicine/schedule/insert";
    public static final String URL_MEDICINE_SCHEDULE_UPDATE = "{host}/api/v1/medicine/schedule/update";
    public static final String URL_MEDICINE_SCHEDULE_DELETE = "{host}/api/v1/medicine/schedule/delete";
    public static final String URL_MEDICINE_COLOR_LIST = "{host}/api/v1/medicine/color/list";
    public static final String URL_MEDICINE_TAKE_HISTORY_INSERT = "{host}/api/v1/medicine/take/history/insert";
    /**
     * A separate data/migration path under medicine, outside the schedule subtree.
     */
    public static final String URL_MEDICINE_DATA_MIGRATION = "{host}/api/v1/medicine/data/migration";       // 데이터 마이그레이션

    /**  건강칼럼  API */

    /**
     * 건강칼럼 카테고리 조회
     * function: "{host}/api/v1/health/info/cate/list"
     */
    public static final String URL_HEALTHINFO_CATE_LIST = "{host}/api/v1/health/info/cate/list";

    /**
     * 건강칼럼 리스트 조회
     * function: "{host}/api/v1/health/info/list"
     */
    public static final String URL_HEALTHINFO_LIST = "{host}/api/v1/health/info/list";


    /**
     * 건강칼럼 상세
     * function: "{host}/api/v1/health/info/view"
     */
    public static final String URL_HEALTHINFO_VIEW = "{host}/api/v1/health/info/view";

    /** Q&A 전문가 API */

    /**
     * Q&A 전문가 카테고리 리스트 조회
     * function: "{host}/api/v1/qna/expert/cate/list"
     */
    public static final String URL_EXPERT_CATEGORY = "{host}/api/v1/qna/expert/cate/list";

    /** Q&A Q&A내역 리스트
     * function: "{host}/api/v1/qna/expert/list"
     */
    public static final String URL_EXPERT_LIST = "{host}/api/v1/qna/expert/list";

    /**
     * Q&A내역 상세
     * function: "{host}/api/v1/qna/expert/view"
     */
    public static final String URL_EXPERT_VIEW = "{host}/api/v1/qna/expert/view";

    /**
     * Q&A내역 추가
     * function: "{host}/api/v1/qna/expert/insert"
     */
    public static final String URL_EXPERT_INSERT = "{host}/api/v1/qna/expert/insert";

    /**
     * Q&A내역 평가 추가
     * function: "{host}/api/v1/qna/expert/evaluate"
     */
    public static final String URL_EXPERT_EVALUATE = "{host}/api/v1/qna/expert/evaluate";

    /**
     * 건강클리닉 카테고리 리스트
     * function: "{host}/api/v1/healthclinic/cate/list"
     */
    public static final String URL_HEALTH_CLINIC_CATEGORY = "{host}/api/v1/healthclinic/cate/list";

    /**
     * 건강클리닉 리스트
     * function: "{host}/api/v1/healthclinic/contents/list"
     */
    public static final String URL_HEALTH_CLINIC_LIST = "{host}/api/v1/healthclinic/contents/list";

    /**
     * 건강클리닉 뷰
     * method get
     function: "{host}/api/v1/healthclinic/inqury/view"
     */
    public static final String URL_HEALTH_CLINIC_VIEW = "{host}/api/v1/healthclinic/inqury/view";

    /**
     * 건강클리닉 추가
     * method post
     * function: "{host}/api/v1/healthclinic/inquiry/insert"
     */
    public static final String URL_HEALTH_CLINIC_INSERT = "{host}/api/v1/healthclinic/inquiry/insert";

    /**
     * 건강클리닉 평가 추가
     * method post
     * function: "{host}/api/v1/healthclinic/answer/evaluate"
     */
    public static final String URL_HEALTH_CLINIC_EVALUATE = "{host}/api/v1/healthclinic/answer/evaluate";

    /**
     * 건강클리닉 비고 추가
     * method get
     * function: "{host}/api/v1/healthclinic/note/view"
     */
    public static final String URL_HEALTH_CLINIC_NOTE = "{host}/api/v1/healthclinic/note/view";


    /**
     * The intro info and intro update paths share medicine/intro.
     */
    public static final String URL_MEDICINE_INTRO_INFO = "{host}/api/v1/medicine/intro/info";
    public static final String URL_MEDICINE_INTRO_UPDATE = "{host}/api/v1/medicine/intro/update";

    /**
     * URL_GOOD
     */
    public static final String URL_GOOD_LIST = "{host}/api/v1/goods/list";
    /**
     * The list and buy calls share goods/ under the URL_GOOD_ prefix.
     */
    public static final String URL_GOOD_BUY = "{host}/api/v1/goods/buy";

    /**
     * 알람
     */
    public static final String URL_ALARM_LIST = "{host}/api/v1/alarm/list";
    /**
     * Alarm list and setting share the alarm/ prefix.
     */
    public static final String URL_ALARM_SETTING = "{host}/api/v1/alarm/setting";

    // YAKOOK 기기 이력 등록 URL
    public static final String URL_MEDICINE_YAKOOK_HISTORY_INSERT = "{host}/api/v1/medicine/yakook/history/insert";


    //오픈 API -> 메디컬 데이터
    public static final String URL_MEDICAL_DATA_LIST = "{host}/api/v1/medicaldata/list";
    /**
     * List and view share the medicaldata/ prefix.
     */
    public static final String URL_MEDICAL_DATA_VIEW = "{host}/api/v1/medicaldata/view";

    /* 1. 등록하기  URL_MEDICINE_INSERT "{host}/api/v1/control/medicine/insert" */
    public static final String URL_MEDICINE_INSERT = "{host}/api/v1/control/medicine/insert";

    /** 2. 리스트 가져오기  URL_MEDICINE_LIST "{host}/api/v1/control/medicine/list" */
    public static final String URL_MEDICINE_LIST = "{host}/api/v1/control/medicine/list";

    /**
     * 5. 삭제하기  "{host}/api/v1/control/medicine/delete"
     */
    public static final String URL_MEDICINE_DELETE = "{host}/api/v1/control/medicine/delete";

    /**
     * 확인하기  "{host}/api/v1/control/medicine/check"
     */
    public static final String URL_MEDICINE_CHECK = "{host}/api/v1/control/medicine/check";

    /**
     * 흡연
     * 가이드, 가이드 금연몇일, 금연성적표
     * "{host}/api/v1/control/noSmoking/view"
     */
    public static final String URL_MEDICINE_SMOKING_VIEW = "{host}/api/v1/control/noSmoking/view";
    /**
     * "{host}/api/v1/control/noSmoking/update"
     */
    public static final String URL_MEDICINE_SMOKING_UPDATE = "{host}/api/v1/control/noSmoking/update";

    /**
     * Despite the general name, the path checks meal records, under meal/record/check.
     */
    public static final String URL_RECORD_CHECK = "{host}/api/v1/meal/record/check";

    /**
     * 1.체온 리스트 url
     * "{host}/api/v1/temperature/list"
     */
    public static final String URL_TEMPERATURE_LIST = "{host}/api/v1/temperature/list";
    public static final String URL_TEMPERATURE_INSERT = "{host}/api/v1/temperature/insert";
    /**
     * Adds a "bulk" segment to the single insert path, for sending several readings in one call.
     */
    public static final String URL_TEMPERATURE_INSERT_BULK = "{host}/api/v1/temperature/insert/bulk";
    /**
     * Temperature statistics sit under stat/weekly and stat/monthly, the same layout as the bp and
     * bs statistics below.
     */
    public static final String URL_STAT_WEEKLY_TEMP = "{host}/api/v1/stat/weekly/temp";
    public static final String URL_STAT_MONTHLY_TEMP = "{host}/api/v1/stat/monthly/temp";

    /**
     * 혈압/혈당 주간/월간 통계
     */
    public static final String URL_STAT_WEEKLY_BP = "{host}/api/v1/stat/weekly/bp";
    /**
     * The bp and bs statistics use short "bp" and "bs" segments, while the list endpoints use
     * bloodPressure and bloodSugar.
     */
    public static final String URL_STAT_MONTHLY_BP = "{host}/api/v1/stat/monthly/bp";
    public static final String URL_STAT_WEEKLY_BS = "{host}/api/v1/stat/weekly/bs";
    public static final String URL_STAT_MONTHLY_BS = "{host}/api/v1/stat/monthly/bs";

    /**
     * 증상 등록
     * "{host}/api/v1/symptom/insert"
     */
    public static final String URL_SYMPTOM_INSERT = "{host}/api/v1/symptom/insert";
    /**
     * 증상문답지 수정
     * "{host}/api/v1/symptom/questionnaire"
     */
    public static final String URL_SYMPTOM_QUESTIONNAIRE = "{host}/api/v1/symptom/questionnaire";
    /**
     * 증상 뷰
     * "{host}/api/v1/symptom/view"
     */
    public static final String URL_SYMPTOM_VIEW = "{host}/api/v1/symptom/view";
    /**
     * 증상 리스트(증상 기록들의 리스트)
     * "{host}/api/v1/symptom/list"
     */
    public static final String URL_SYMPTOM_LIST = "{host}/api/v1/symptom/list";

    /**
     * 식단
     * 음식기록 조회
     * "{host}/api/v1/meal/view"
     */
    public static final String URL_MEAL_VIEW = "{host}/api/v1/meal/view";

    /**
     * 음식기록 추가
     * "{host}/api/v1/meal/insert"
     */
    public static final String URL_MEAL_INSERT = "{host}/api/v1/meal/insert";

    /**
     * 음식기록 수정
     * "{host}/api/v1/meal/update"
     */
    public static final String URL_MEAL_UPDATE = "{host}/api/v1/meal/update";

    /**
     * 음식기록 삭제
     * "{host}/api/v1/meal/delete"
     */
    public static final String URL_MEAL_DELETE = "{host}/api/v1/meal/delete";

    /**
     * 음식기록 리스트
     * "{host}/api/v1/meal/list"
     */
    public static final String URL_MEAL_LIST = "{host}/api/v1/meal/list";

    /**
     * 음식기록 음성기록
     * "{host}/api/v1/meal/voice"
     */
    public static final String URL_MEAL_VOICE = "{host}/api/v1/meal/voice";

    /**
     * 음식기록 메뉴
     * "{host}/api/v1/meal/menu/search"
     */
    public static final String URL_MEAL_MENU_LIST = "{host}/api/v1/meal/menu/search";

    /**
     * 음식기록 추천
     * "{host}/api/v1/meal/recommend/list"
     */
    public static final String URL_MEAL_RECOMMEND_LIST = "{host}/api/v1/meal/recommend/list";


    /**
     * 식단 주간/월간 통계
     */
    public static final String URL_STAT_MONTHLY_MEAL = "{host}/api/v1/stat/monthly/meal";
    /**
     * The meal statistics are declared monthly first, then weekly, the reverse of the exec pair
     * below.
     */
    public static final String URL_STAT_WEEKLY_MEAL = "{host}/api/v1/stat/weekly/meal";

    /**
     * 운동 주간/월간 통계
     */
    public static final String URL_STAT_WEEKLY_EXEC = "{host}/api/v1/stat/weekly/exec";
    public static final String URL_STAT_MONTHLY_EXEC = "{host}/api/v1/stat/monthly/exec";

    /**
     * 프로필 사진 업로드
     * <p>
     * URL: "{host}/api/v1/member/profileImg/update"
     */
    public static final String URL_USER_PROFILE_UPDATE_AUTO;

    /**
     * 이용약관
     */
    /*use service agreement*/
    public static final String URL_TERMS_LIST = "{host}/api/v1/terms/list";

    /*use service agreement view*/
    public static final String URL_TERMS_VIEW = "{host}/api/v1/terms/view";

    /*use service agreement*/
    public static final String URL_TERMS_AGREE = "{host}/api/v1/terms/agree";

    /*use my service agreement list*/
    public static final String URL_TERMS_AGREE_LIST = "{host}/api/v1/terms/agree/list";

    /*use my service agreement update*/
    public static final String URL_TERMS_AGREE_UPDATE = "{host}/api/v1/terms/agree/update";

    /*use my service agreement retract*/
    public static final String URL_TERMS_RETRACT = "{host}/api/v1/terms/retract";

    /**
     * URL_SERVICE_LIST
     * <p>
     * 서비스 소개 리스트
     * method get
     * function: {host}/api/v1/service/guide/list
     */
    public static final String URL_SERVICE_LIST = "{host}/api/v1/service/guide/list";

    /**
     * URL_USER_TREATMENT_LIST
     * 회원거래처
     * method Get
     * function: "{host}/api/v1/member/treatment/list"
     * */
    public static final String URL_USER_TREATMENT_LIST = "{host}/api/v1/member/treatment/list";

    public static final String ACCESS_AGREEMENT_PAGE_URL = "file:///android_asset/html/access-and.html";

    /**
     *
     * API 명 : 구독 결제 처리 기본 URL
     * - 기능정의 : "{host}/api/v1/subscription"
     */
    public static final String URL_SUBSCRIPTION_PURCHASED_COMPARE = "{host}/api/v1/subscription/transaction/compare";
    /**
     * Compare, insert and state all sit under subscription/. The first two go one level deeper, at
     * transaction/.
     */
    public static final String URL_SUBSCRIPTION_PURCHASED_INSERT = "{host}/api/v1/subscription/transaction/insert";
    public static final String URL_SUBSCRIPTION_USER_STATE = "{host}/api/v1/subscription/state";


    /**
     * 구독
     * - 결제하기 : /html/subscribe-join.html
     * - 구독상세 : /html/subscribe-detail.html
     * - 구독철회 : /html/subscribe-withdraw.html
     */
    public static final String JOIN_COMPLETE_PAGE_URL = "html/join7.html";
    /**
     * JOIN_COMPLETE_PAGE_URL starts with "html/" and has no leading slash, unlike these page
     * paths, so it resolves differently against whatever base it is joined to.
     */
    public static final String SUBSCRIBE_PROMOTION_PAGE_URL = "/html/promotion.html";
    public static final String SERVICE_TERMS_PAGE_URL = "/html/subscribe-join.html";
    public static final String SUBSCRIBE_DETAIL_PAGE_URL = "/html/subscribe-detail.html";
    public static final String WITHDRAW_PAGE_URL = "/html/subscribe-withdraw.html";
    /*
    * 디버깅 로깅 활성/비활성
    * */
    public static final String DEBUG_TAG_NAME = ">>>";
    public static final boolean ISDEBUG = true;
    /**
     * The main page path and the login page path are both relative paths starting with "/".
     * LOGIN_PAGE_URL also provides the initial value of INIT_LANDING_PAGE.
     */
    public static final String MAIN_PAGE_URL = "/html/main.html";
    public static final String LOGIN_PAGE_URL = "/index.html";

    /**
     * Local database file name, a constant with no path part.
     */
    public static final String DATABASE_NAME = "beltevio-kr.realm";


    /**
     * 디바이스 제조사 코드
     */
    public static final String DEVICE_MAKER_CODE_BP_MONITOR = "8101";
    /**
     * Maker codes are kept as strings, so comparisons against them must be string comparisons, not
     * numeric ones.
     */
    public static final String DEVICE_MAKER_CODE_GLUCOSE_METER = "8102";
    public static final String DEVICE_MAKER_CODE_WEIGHT_SCALE = "8103";
    public static final String DEVICE_MAKER_CODE_BAND = "8104";
    public static final String DEVICE_MAKER_CODE_BELTEVIO = "8105";
    public static final String DEVICE_MAKER_CODE_TEMP_CHOICETECH = "8106";
    public static final String DEVICE_MAKER_CODE_TEMP_TNRBIO = "8108";
    public static final String DEVICE_MAKER_CODE_TEMP_ISPROB = "8109";

    /* 디바이스 카테고리 코드 */
    public static final String DEVICE_CATE_CODE_BP_MONITOR = "8001";
    /**
     * Category codes, kept as strings like the maker codes above.
     */
    public static final String DEVICE_CATE_CODE_GLUCOSE_METER = "8002";
    public static final String DEVICE_CATE_CODE_WEIGHT_SCALE = "8003";
    public static final String DEVICE_CATE_CODE_BAND = "8004";
    public static final String DEVICE_CATE_CODE_MEDICATION_CHECKER = "8005";
    public static final String DEVICE_CATE_CODE_THERMOMETER = "8006";

    /**
     * Model codes are strings. The thermometer models are not declared in ascending code order, so
     * code that looks them up should not rely on position.
     */
    public static final String DEVICE_MODEL_CODE_BP_MONITOR = "8201";
    public static final String DEVICE_MODEL_CODE_GLUCOSE_METER = "8202";
    public static final String DEVICE_MODEL_CODE_WEIGHT_SCALE = "8203";
    public static final String DEVICE_MODEL_CODE_BAND = "8204";
    public static final String DEVICE_MODEL_CODE_MEDICATION_CHECKER = "8205";
    public static final String DEVICE_MODEL_CODE_THERMOMETER_BOOMCARE = "8209";
    public static final String DEVICE_MODEL_CODE_THERMOMETER_THERMOCARE = "8208";
    public static final String DEVICE_MODEL_CODE_THERMOMETER_THERMOSAFER = "8206";

    /**
     * A string "0", not the integer 0, so it matches only string values that are exactly "0".
     */
    public static final String DEVICE_READ_ERROR = "0";

    /*
    * 블루투스 디바이스 이름 정보
    * */
    public static final HashMap<BluetoothDeviceTypes, ArrayList<String>> BLUETOOTH_DEVICE_NAMES = new HashMap<>();

    static {
        // FITNESS_TRACKER
        ArrayList<String> fitnessTrackerNames = new ArrayList<>();
        // The ACTIVITY_TRACKER key gets a one-name list, even though the comment above it says
        // fitness tracker.
        fitnessTrackerNames.add(DOFIT);
        BLUETOOTH_DEVICE_NAMES.put(BluetoothDeviceTypes.ACTIVITY_TRACKER, fitnessTrackerNames);
        // BLOOD_PRESSURE_MONITOR
        ArrayList<String> bloodPressureMonitorNames = new ArrayList<>();
        // Four blood pressure monitor names, kept in insertion order inside the list. The HashMap
        // itself gives no fixed order across device types.
        bloodPressureMonitorNames.add(AnD);
        bloodPressureMonitorNames.add(HEM9200T);
        bloodPressureMonitorNames.add(BLESMART);
        bloodPressureMonitorNames.add(HEM7600T);
        BLUETOOTH_DEVICE_NAMES.put(BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR, bloodPressureMonitorNames);
        // BLOOD_GLUOSE_METER
        ArrayList<String> bloodGluoseMeterNames = new ArrayList<>();
        // One name for the GLUCOSE_METER type.
        bloodGluoseMeterNames.add(CARESENS);
        BLUETOOTH_DEVICE_NAMES.put(BluetoothDeviceTypes.GLUCOSE_METER, bloodGluoseMeterNames);
        // HEALTH_SCALE
        ArrayList<String> healthScaleNames = new ArrayList<>();
        // Both scale names are stored, one with an underscore and one with a space, so an exact
        // string comparison can match either form.
        healthScaleNames.add(MISCALE);
        healthScaleNames.add(MISCALE2);
        BLUETOOTH_DEVICE_NAMES.put(BluetoothDeviceTypes.WEIGHT_SCALE, healthScaleNames);
        // YAKOOK
        ArrayList<String> yakookNames = new ArrayList<>();
        yakookNames.add(YAKOOK);
        // The YAKOOK type maps to a list holding only the string of the same name.
        BLUETOOTH_DEVICE_NAMES.put(BluetoothDeviceTypes.YAKOOK, yakookNames);
        // HEALTH_THERMOMETER
        ArrayList<String> healthThermometer = new ArrayList<>();
        // Three names for HEALTH_THERMOMETER, each taken from the name constants at the top of the
        // class.
        healthThermometer.add(BC03);
        healthThermometer.add(THERMOSAFER);
        healthThermometer.add(THERMOCARE);
        BLUETOOTH_DEVICE_NAMES.put(BluetoothDeviceTypes.HEALTH_THERMOMETER, healthThermometer);
    }

    /**
     * Non-final, and starts equal to LOGIN_PAGE_URL ("/index.html"). Reassigning it changes only
     * this field, never LOGIN_PAGE_URL.
     */
    public static String INIT_LANDING_PAGE = LOGIN_PAGE_URL;

    /**
     * Maps a join-code check type to its display text in two steps: "1", "2" and "3" become
     * indices 0, 1 and 2, and each index selects a fixed string. Any other input, including "",
     * returns "". A null argument throws NullPointerException, because Java's switch on a String
     * dereferences it. The method reads no static field, so it returns the same result when called
     * during class initialization. For example, "3" becomes index 2, which selects the third
     * description.
     */
    public static String getJoinCodeCheckTypeDesc(String joinCodeCheckType) {

        // The starting 0 is always overwritten, because every branch of the first switch assigns a
        // value.
        int switchValue = 0;
        switch (joinCodeCheckType) {
            case "1":
                switchValue = 0;
                break;
            case "2":
                switchValue = 1;
                break;
            case "3":
                switchValue = 2;
                break;
            // -1 matches no case in the second switch, so unknown types fall through to the empty
            // string.
            default:
                switchValue = -1;
                break;
        }

        switch (switchValue) {
            case 0:
                return "가입코드만 인증";
            case 1:
                return "가입코드, 개인정보 인증";
            case 2:
                return "누리바이오 회원 가입";
            // Returned for any index outside 0 to 2, which can only come from the default branch
            // above.
            default:
                return "";
        }
    }

    static {
        // Runs after all field initializers above, so these assignments override the values
        // declared with the fields ("5" and "1").
        APP_PARTNER_CODE = "19";
        JOIN_CODE_CHECK_YN = "Y";
        JOIN_CODE_CHECK_TYPE = "3";

        // Must follow the assignment of JOIN_CODE_CHECK_TYPE above, otherwise the description
        // would be computed from the old value "1".
        JOIN_CODE_CHECK_TYPE_DESC = BaseConstants.getJoinCodeCheckTypeDesc(JOIN_CODE_CHECK_TYPE);

        // Set before API_HOST and APP_HOST, because both read URL_PROTOCOL, and APP_HOST also
        // reads URL_DOMAIN.
        URL_PROTOCOL = "https";
        URL_DOMAIN = "app.mobilehealth.example";
        // API_HOST is built from its own host name and does not use URL_DOMAIN. API calls and app
        // pages can therefore point at different hosts. Changing URL_DOMAIN leaves this value
        // alone. The "csms.api.host" setting points it at another server, such as a local one.
        API_HOST = System.getProperty("csms.api.host", URL_PROTOCOL + "://" + "api.mobilehealth.example");

        APP_HOST = URL_PROTOCOL + "://" + URL_DOMAIN;

        // 빌드 변형(flavor + build type)별 서비스 코드
        String serviceCode;
        // The switch subject is a fixed string literal that matches the first case, so serviceCode
        // is "27". The default value "18" is reached only if the literal and the case label
        // differ.
        switch ("mygenomestoryProduction") {
            case "mygenomestoryProduction":
                serviceCode = "27";
                break;
            default:
                serviceCode = "18";
                break;
        }
        // Replaces the initial null. APP_PATH below must be built after this line, otherwise it
        // would contain "null".
        APP_SERVICE_CODE = serviceCode;

        // The regular expression [.] matches a literal dot, and every dot is removed. With service
        // code "27", the path becomes "/svc27/android/v10500".
        APP_PATH = "/svc" + APP_SERVICE_CODE + "/android/" + "v" + "1.05.00".replaceAll("[.]", "");
        APP_URL = APP_HOST + APP_PATH;
        // The same path as URL_USER_PROFILE_UPDATE, but with API_HOST already filled in instead of
        // a "{host}" token. It therefore follows the csms.api.host setting.
        URL_USER_PROFILE_UPDATE_AUTO = API_HOST + "/api/v1/member/profileImg/update";
    }
}

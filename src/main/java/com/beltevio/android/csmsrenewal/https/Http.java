/*
 * Builds the request headers and Retrofit service interfaces the app uses to reach its backend
 * API. A caller first prepares an encoded service-info string with getHeader. It then wraps that
 * string, a request id, a locale value and, when asked, the stored auth token into a header map
 * through one of the headers overloads. Finally it passes that map and a host string to a method
 * on a service interface obtained from a static factory such as auth or member. Every endpoint
 * path starts with the {host} placeholder, so the host given per call is spliced in front of each
 * relative path. Each factory hands its interface class and a TYPE to the inherited retrofit
 * helper and returns the instance it gets back.
 */
package com.beltevio.android.csmsrenewal.https;

import android.content.Context;

import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.datas.HttpInitData;
import com.beltevio.android.csmsrenewal.listener.RequestListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Extends HttpBaseService, which supplies the static retrofit(Class, TYPE) helper called by every
 * factory method below. Apart from the listener field, every member shown is static, and nested
 * interfaces are implicitly static, so callers never need an Http instance to build headers or
 * obtain a service.
 */
public class Http extends HttpBaseService {

    private RequestListener _requestListener;

    /**
     * Produces the value meant for the svcInfo header. The three caller-supplied codes are
     * combined with two fixed device codes and the running app's version name into one
     * semicolon-terminated key/value string, which is then encoded. Null arguments are not
     * rejected: Java string concatenation turns them into the literal text null inside the string.
     */
    public static String getHeader(Context context, String ptnCd, String csCd, String svcCd) {
        String dvcOsCd = "1302"; // 디바이스 OS 코드, 안드로이드
        String dvcTypeCd = "1402"; // 디바이스 타입코드, 폰
        // Looked up on every call, so the header always reports the version of the installed build
        // rather than a value fixed at compile time.
        String appVer = CommonUtils.getAppVersionName(context);

        // Each pair is written as key, slash, value, then a semicolon, including after the last
        // pair. For example, ptnCd "P1", csCd "C1", svcCd "S1" and version "2.0.1" give
        // "ptnCd/P1;csCd/C1;svcCd/S1;dvcOsCd/1302;dvcTypeCd/1402;appVer/2.0.1;". A value that
        // itself contains a slash or semicolon is inserted unescaped, so it would blur the pair
        // boundaries.
        String svcInfo = "ptnCd/" + ptnCd + ";csCd/" + csCd + ";svcCd/" + svcCd + ";dvcOsCd/" + dvcOsCd
                + ";dvcTypeCd/" + dvcTypeCd + ";appVer/" + appVer + ";";
        // Logged before encoding, so the debug log shows the readable key/value form while only
        // the encoded form is returned.
        MPSLog.d("header svc: " + svcInfo);

        // The whole string, trailing semicolon included, goes through CommonUtils.encode. Both
        // headers overloads store whatever svcInfo they receive without re-encoding it, so this
        // result can be passed there directly without double encoding.
        return CommonUtils.encode(svcInfo);
    }

    public static Map<String, String> headers(final Context mContext, long requestId, boolean isExistAuth, String svcInfo) {
        // Fetched fresh on each call, so a change of device locale is reflected in the next
        // request's gbInfo without any cached state in this class.
        String gbInfo = CommonUtils.getLocaleHeader();

        // The decode is done only to make the debug line readable; the map below still receives
        // the value exactly as getLocaleHeader returned it.
        MPSLog.d("header encode : " + gbInfo + " | decode :" + CommonUtils.decode(gbInfo));

        // A new HashMap per call, so maps handed to different requests never share entries. A
        // caller can add extra headers to the returned map without affecting any other request,
        // and entry order does not matter to Retrofit.
        Map<String, String> map = new HashMap<>();
        map.put("svcInfo", svcInfo);
        // String.valueOf renders the long in plain decimal, for example 1718 becomes "1718" and -5
        // becomes "-5". This overload therefore can never put a null requestId into the map.
        map.put("requestId", String.valueOf(requestId));
        map.put("gbInfo", gbInfo);

        // When false, neither the context nor the preferences are touched. A null context is
        // therefore only a problem for authenticated header maps.
        if(isExistAuth) {
            SharedPreferencesControl pc = SharedPreferencesControl.shared();
            // init is run with the supplied context before getPreferences, and on every
            // authenticated call, so the read below goes through a helper that was just given this
            // context.
            pc.init(mContext);
            String authToken = pc.getPreferences("SPC_MEMBER_AUTHTOKEN");
            // The stored token is copied in as read, with no check for null or empty. A missing
            // token that comes back as null makes Retrofit reject this map when the call is built,
            // while an empty string is sent as an empty header.
            map.put("authToken", authToken);
        }

        return map;
    }

    /**
     * Same header set as the long overload, but the caller supplies requestId as ready-made text
     * and no debug logging is done. A null requestId is stored as null, so Retrofit rejects the
     * map at call creation. Choose this overload when the id already exists as a string, so that
     * its exact text is preserved.
     */
    public static Map<String, String> headers(final Context mContext, String requestId, boolean isExistAuth, String svcInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("svcInfo", svcInfo);
        map.put("requestId", requestId);
        // Calls getLocaleHeader directly instead of keeping a local copy, because nothing here
        // logs the value.
        map.put("gbInfo", CommonUtils.getLocaleHeader());

        // Same token lookup as the long overload: init with the context, then read, and only when
        // isExistAuth is true. Keep the two copies in step if the token key or its handling
        // changes.
        if(isExistAuth) {
            SharedPreferencesControl pc = SharedPreferencesControl.shared();
            pc.init(mContext);
            String authToken = pc.getPreferences("SPC_MEMBER_AUTHTOKEN");
            map.put("authToken", authToken);
        }

        return map;
    }

    /**
     * Startup lookups. getCode and getResource deserialize into HttpInitData, while getServiceView
     * uses HttpBaseData like every other interface here. For getCode, Retrofit leaves the
     * codeGroup parameter out of the URL when null is passed, so the request then carries no
     * codeGroup at all. Because host is bound with encoded = true, Retrofit does not
     * percent-encode it, so a host value that includes a scheme, colon and slashes reaches the
     * path unchanged.
     */
    public interface Iinit {
        //코드 목록
        @GET("{host}/api/v1/code/list")
        Call<HttpInitData> getCode(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("codeGroup") String codeGroup);
        //초기 리소스
        @GET("{host}/api/v1/init/resource")
        Call<HttpInitData> getResource(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //서비스 코드 조회
        @GET("{host}/api/v1/code/service/view")
        Call<HttpBaseData> getServiceView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
    }

    /**
     * Passes Iinit.class and the caller's TYPE straight to the inherited retrofit helper. No
     * instance is stored in this class, so every call to init goes back through that helper; the
     * same holds for each factory below.
     */
    public static Iinit init(TYPE type){
        // The annotations on Iinit only take effect on whatever instance the helper returns; the
        // Retrofit configuration, including how String bodies and responses are converted, comes
        // from that helper rather than from this file.
        return retrofit(Iinit.class, type);
    }

    public interface IAuth {
        /*인증*/
        //인증번호 전송
        @POST("{host}/api/v1/auth/otp/send")
        Call<HttpBaseData> authSendOtp(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //인증번호 확인
        @POST("{host}/api/v1/auth/otp/check")
        Call<HttpBaseData> authCheckOtp(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 가입코드 검색
        @POST("{host}/api/v1/auth/joinCode/search")
        Call<HttpBaseData> authSearchJoincode(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //가입코드 확인
        @POST("{host}/api/v1/auth/joinCode/check")
        Call<HttpBaseData> authCheckJoincode(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //로그인
        @POST("{host}/api/v1/auth/login")
        Call<HttpBaseData> authLogin(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 로그아웃
        @POST("{host}/api/v1/auth/logout")
        Call<HttpBaseData> authLogout(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //인증 토큰 갱신
        @POST("{host}/api/v1/auth/refresh")
        Call<HttpBaseData> authRefresh(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //계정 잠금 해제
        @PUT("{host}/api/v1/auth/account/unlock")
        Call<HttpBaseData> unlockAccount(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //휴면계정 해제
        @PUT("{host}/api/v1/auth/rest/release")
        Call<HttpBaseData> releaseRest(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }

    public static IAuth auth(TYPE type){
        return retrofit(IAuth.class, type);
    }

    public interface IMember {
        //회원가입
        @POST("{host}/api/v1/member/join")
        Call<HttpBaseData> join(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //회원탈퇴
        @HTTP(method = "DELETE", path = "{host}/api/v1/member/drop", hasBody = true)
        Call<HttpBaseData> dropUser(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //가입 병원 검색
        @GET("{host}/api/v1/hospital/search")
        Call<HttpBaseData> hospitalSearch(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchWord") String searchWord, @Query("joinCodePk") String joinCodePk, @Query("partnerPk") String partnerPk);
        //담당 의료진 검색
        @GET("{host}/api/v1/doctor/search")
        Call<HttpBaseData> doctorSearch(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchWord") String searchWord, @Query("hospitalPk") String hospitalPk, @Query("joinCodePk") String joinCodePk, @Query("partnerPk") String partnerPk);
        //진료 여부 목록
        @GET("{host}/api/v1/member/treatment/list")
        Call<HttpBaseData> treatmentList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //영양 정보 설정 목록
        @GET("{host}/api/v1/member/intake/list")
        Call<HttpBaseData> intakeList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //영양 정보 설정 업데이트
        @PUT("{host}/api/v1/member/intake/update")
        Call<HttpBaseData> intakeUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 비밀번호 변경 - 설정
        @POST("{host}/api/v1/member/pw/update")
        Call<HttpBaseData> updatePasswordNoAuth(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 비밀번호 변경 - 마이페이지
        @PUT("{host}/api/v1/member/pw/update")
        Call<HttpBaseData> updatePasswordAuth(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //혈당 목표 ( 대사기능 밴드 ) 등록/변경
        @POST("{host}/api/v1/member/goal/band/insert")
        Call<HttpBaseData> bandGoalInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //혈당 목표 ( 대사기능 밴드 ) 조회
        @GET("{host}/api/v1/member/goal/band/view")
        Call<HttpBaseData> bandGoalList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // ID 중복 체크
        @GET("{host}/api/v1/member/id/check")
        Call<HttpBaseData> idCheck(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("memberId") String memberId);
        // 닉네임 중복 체크
        @GET("{host}/api/v1/member/nickname/check")
        Call<HttpBaseData> nickNameCheck(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("memberNickName") String memberNickName);
        // 보호자 정보 조회
        @GET("{host}/api/v1/guardian/view")
        Call<HttpBaseData> guardianView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // 보호자 승인(연결신청) - 보호자 웹
        @POST("{host}/api/v1/guardian/approve")
        Call<HttpBaseData> guardianApprove(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 보호자 연결 (보호자 -> 사용자 APP)
        @POST("{host}/api/v1/guardian/app/conn")
        Call<HttpBaseData> guardianConn(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 진단 정보 조회
        @GET("{host}/api/v1/member/diagnosis/view")
        Call<HttpBaseData> diagnosisView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // 진단 정보 업데이트
        @PUT("{host}/api/v1/member/diagnosis/update")
        Call<HttpBaseData> diagnosisUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 회원 ID찾기
        @POST("{host}/api/v1/member/id/search")
        Call<HttpBaseData> searchId(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 회원 PW찾기
        @POST("{host}/api/v1/member/pw/search")
        Call<HttpBaseData> searchPassword(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 회원 정보 조회
        @GET("{host}/api/v1/member/info/view")
        Call<HttpBaseData> userView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // 진단 정보 표시
        @GET("{host}/api/v1/diagnosis/display")
        Call<HttpBaseData> dianosisDisplay(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // 회원 귀속 병원 등록
        @POST("{host}/api/v1/member/hospital/insert")
        Call<HttpBaseData> memberHospitalInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 귀속병원정보 목록
        @GET("{host}/api/v1/member/hospital/list")
        Call<HttpBaseData> memberHospitalList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // 회원 설정 단위값 설정
        @PUT("{host}/api/v1/member/unit/update")
        Call<HttpBaseData> memberUnitUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        // 회원 설정 단위값 조회
        @GET("{host}/api/v1/member/unit/view")
        Call<HttpBaseData> memberUnitView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // 회원 설정 기본 단위값 조회
        @GET("{host}/api/v1/member/unit/default/view")
        Call<HttpBaseData> memberUnitDefaultView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        // 닉네임 변경
        @PUT("{host}/api/v1/member/nickname/update")
        Call<HttpBaseData> updateNickname(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }

    /**
     * Returns IMember through the same inherited helper as every other factory here.
     */
    public static IMember member(TYPE type){
        return retrofit(IMember.class , type);
    }

    /**
     * termsAgreeList and termsView both issue a GET on the same terms/view path. The only
     * difference is the termsPk query that termsView adds. Because Retrofit omits null query
     * values, calling termsView with termsPk null produces exactly the same request as
     * termsAgreeList. termsList sends hospitalPk, joinCodePk and partnerPk in that parameter
     * order, and leaves out whichever are null.
     */
    public interface ITerms {
        //약관 동의
        @POST("{host}/api/v1/terms/agree")
        Call<HttpBaseData> termsAgree(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //약관 동의 내역 조회
        @GET("{host}/api/v1/terms/view")
        Call<HttpBaseData> termsAgreeList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //약관 동의 변경
        @PUT("{host}/api/v1/terms/agree/update")
        Call<HttpBaseData> termsAgreeUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //약관 목록
        @GET("{host}/api/v1/terms/list")
        Call<HttpBaseData> termsList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("hospitalPk") String hospitalPk, @Query("joinCodePk") String joinCodePk, @Query("partnerPk") String partnerPk);
        //약관 상세
        @GET("{host}/api/v1/terms/view")
        Call<HttpBaseData> termsView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("termsPk") String termsPk);
    }

    public static ITerms terms(TYPE type){
        return retrofit(ITerms.class, type);
    }

    /**
     * A single GET with no query or body: the request consists only of the header map and the
     * host-prefixed path.
     */
    public interface IMain {
        //대쉬보드
        @GET("{host}/api/v1/today/dashboard")
        Call<HttpBaseData> mainDashboard(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
    }

    public static IMain main(TYPE type){
        return retrofit(IMain.class, type);
    }

    /**
     * Three expertInsert overloads post to the same multipart endpoint with zero, one or two file
     * parts, and Java picks one by argument count. Text fields travel in the PartMap, one form
     * part per map key, and each RequestBody supplies its own media type. The remaining methods
     * are plain GETs with query strings, plus one PUT with a JSON body.
     */
    public interface IExpert {
        /**
         * Takes no filter, so only the header map and host shape this request.
         */
        @GET("{host}/api/v1/qna/expert/cate/list")
        Call<HttpBaseData> expertCategory(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        @Multipart
        @POST("{host}/api/v1/qna/expert/insert")
        Call<HttpBaseData> expertInsert(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @PartMap Map<String, RequestBody> params
        );
        @Multipart
        @POST("{host}/api/v1/qna/expert/insert")
        Call<HttpBaseData> expertInsert(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @PartMap Map<String, RequestBody> params,
                @Part MultipartBody.Part file
        );
        /**
         * Parts are added in parameter order: every PartMap entry first, then file1, then file2.
         * If either file is null, that slot is skipped and the remaining part keeps its relative
         * position.
         */
        @Multipart
        @POST("{host}/api/v1/qna/expert/insert")
        Call<HttpBaseData> expertInsert(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @PartMap Map<String, RequestBody> params,
                @Part MultipartBody.Part file1,
                @Part MultipartBody.Part file2
        );
        /**
         * All three queries are sent in parameter order. For example, startSeq "0", limitCnt "20"
         * and a null inquiryCateCode give ?startSeq=0&limitCnt=20. The paging values are strings,
         * so nothing here checks that they are numeric.
         */
        @GET("{host}/api/v1/qna/expert/list")
        Call<HttpBaseData> expertList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt, @Query("inquiryCateCode") String inquiryCateCode);
        /**
         * One record is fetched by inquiryPk. If inquiryPk is null, the parameter is omitted
         * rather than sent empty.
         */
        @GET("{host}/api/v1/qna/expert/view")
        Call<HttpBaseData> expertView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("inquiryPk") String inquiryPk);
        /**
         * PUT rather than POST, with the evaluation carried as a JSON string body.
         */
        @PUT("{host}/api/v1/qna/expert/evaluate")
        Call<HttpBaseData> expertEvaluate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }

    public static IExpert expert(TYPE type){
        return retrofit(IExpert.class, type);
    }

    /**
     * bloodsugarInsert posts a JSON body, while both reads select by a recordDate query whose text
     * is passed through as given and percent-encoded by Retrofit. bloodsugarCheck adds mealFrCode.
     * With mealFrCode null, only recordDate is sent, so the request differs from a list call only
     * by its path.
     */
    public interface IBloodSugar {
        //혈당 등록
        @POST("{host}/api/v1/bloodSugar/insert")
        Call<HttpBaseData> bloodsugarInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,@Body String json);
        //혈당 조회
        @GET("{host}/api/v1/bloodSugar/list")
        Call<HttpBaseData> bloodsugarList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("recordDate") String recordDate);
        //공복/식후/취침전 혈당 등록 여부 확인
        @GET("{host}/api/v1/bloodSugar/record/check")
        Call<HttpBaseData> bloodsugarCheck(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("recordDate") String recordDate, @Query("mealFrCode") String mealFrCode);
    }

    public static IBloodSugar bloodsugar(TYPE type){
        return retrofit(IBloodSugar.class, type);
    }

    /**
     * Mirrors the blood sugar pair, with one JSON POST for insert and one GET keyed by recordDate,
     * but has no record-check endpoint.
     */
    public interface IBloodPressure {
        //혈압 등록
        @POST("{host}/api/v1/bloodPressure/insert")
        Call<HttpBaseData> bloodpressureInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,@Body String json);
        //혈압 조회
        @GET("{host}/api/v1/bloodPressure/list")
        Call<HttpBaseData> bloodpressureList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("recordDate") String recordDate);
    }

    public static IBloodPressure bloodpressure(TYPE type){
        return retrofit(IBloodPressure.class, type);
    }

    /**
     * exerciseInsert posts JSON and exerciseList filters by recordDate. exerciseVideoList takes no
     * parameters. diseaseguideRead is a PUT under the same exec prefix and marks a read state
     * through a JSON body.
     */
    public interface IExercise {
        //운동 등록
        @POST("{host}/api/v1/exec/insert")
        Call<HttpBaseData> exerciseInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,@Body String json);
        //운동 조회
        @GET("{host}/api/v1/exec/list")
        Call<HttpBaseData> exerciseList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("recordDate")String recordDate);
        //운동 동영상 목록
        @GET("{host}/api/v1/exec/video/list")
        Call<HttpBaseData> exerciseVideoList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //진단서 확인 업데이트
        @PUT("{host}/api/v1/exec/diseaseGuide/read")
        Call<HttpBaseData> diseaseguideRead(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }

    public static IExercise exercise(TYPE type){
        return retrofit(IExercise.class, type);
    }

    public interface IMeal {
        //음식등록
        @POST("{host}/api/v1/meal/insert")
        Call<HttpBaseData> mealInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,@Body String json);
        //식사등록 상세조회
        @GET("{host}/api/v1/meal/view")
        Call<HttpBaseData> mealView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("recordDate")String recordDate, @Query("mealTimeCode") String mealTimeCode);
        //식사 등록 수정
        @PUT("{host}/api/v1/meal/update")
        Call<HttpBaseData> mealUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);

        //식사 등록 삭제
        @HTTP(method = "DELETE", path = "{host}/api/v1/meal/delete", hasBody = true)
        Call<HttpBaseData> mealDelete(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //식사 등록 조회
        @GET("{host}/api/v1/meal/list")
        Call<HttpBaseData> mealList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("recordDate") String recordDate);

        //음식 등록용 식단 리스트
        @GET("{host}/api/v1/meal/menu/search")
        Call<HttpBaseData> mealMenuList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("searchWord") String searchWord);

        //권장음식 리스트
        @GET("{host}/api/v1/meal/recommend/list")
        Call<HttpBaseData> mealRecommendList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("recordDate") String recordDate);

        //음성 등록
        @POST("{host}/api/v1/meal/voice")
        Call<HttpBaseData> mealVoice(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("recognizedText") String recognizedText);

        //대사기능 밴드 표시
        @GET("{host}/api/v1/patientGroup/display")
        Call<HttpBaseData> patientgroupDisplay(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("recordDate") String recordDate);

        // 식사등록 조회 ( 식사시간 선택 여부 )
        @GET("{host}/api/v1/meal/record/check")
        Call<HttpBaseData> recordCheck(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("recordDate") String recordDate, @Query("mealTimeCode") String mealTimeCode);
    }
    /**
     * Returns IMeal through the inherited helper with the caller's TYPE unchanged.
     */
    public static IMeal meal(TYPE type){
        return retrofit(IMeal.class,type);
    }

    public interface IMedicine {
        /**
         * A parameterless GET, distinct from medicineInfoList, which has its own path and paging.
         */
        @GET("{host}/api/v1/control/medicine/list")
        Call<HttpBaseData> medicineList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        /**
         * Registers an entry through a JSON string body; the converter configured by the retrofit
         * helper turns the String into the request body.
         */
        @POST("{host}/api/v1/control/medicine/insert")
        Call<HttpBaseData> medicineInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        /**
         * Also a POST with a JSON body, on its own check path; it shares only its signature shape
         * with medicineInsert.
         */
        @POST("{host}/api/v1/control/medicine/check")
        Call<HttpBaseData> medicineCheck(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        @HTTP(method = "DELETE", path = "{host}/api/v1/control/medicine/delete", hasBody = true)
        Call<HttpBaseData> medicineDelete(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //약 정보 목록
        @GET("{host}/api/v1/medicine/info/list")
        Call<HttpBaseData> medicineInfoList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt, @Query("searchMedicineName") String searchMedicineName);
        //약 색상 목록
        @GET("{host}/api/v1/medicine/color/list")
        Call<HttpBaseData> medicineColorList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchMedicineColorCode")String searchMedicineColorCode);
        //금연제 조회
        @GET("{host}/api/v1/control/noSmoking/view")
        Call<HttpBaseData> medicineSmokingView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //금연제 수정
        @POST("{host}/api/v1/control/noSmoking/update")
        Call<HttpBaseData> medicineSmokingUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //입력된 복약 일정 수
        @GET("{host}/api/v1/medicine/schedule/count")
        Call<HttpBaseData> medicineScheduleCount(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //복약일정 등록
        @POST("{host}/api/v1/medicine/schedule/insert")
        Call<HttpBaseData> medicineScheduleInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //복약일정 수정
        @PUT("{host}/api/v1/medicine/schedule/update")
        Call<HttpBaseData> medicineScheduleUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //복약일정 상세조회
        @GET("{host}/api/v1/medicine/schedule/info")
        Call<HttpBaseData> medicineScheduleInfo(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("medicineItemPk") String medicineItemPk);
        //복약 알람 목록 조회
        @GET("{host}/api/v1/medicine/schedule/alarm/list")
        Call<HttpBaseData> medicineScheduleAlarmList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //복약일정 목록
        @GET("{host}/api/v1/medicine/schedule/list")
        Call<HttpBaseData> medicineScheduleList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //복약일정 복약여부업데이트
        @POST("{host}/api/v1/medicine/take/history/insert")
        Call<HttpBaseData> medicineTakeHistoryInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //야쿡 이력 등록
        @POST("{host}/api/v1/medicine/yakook/history/insert")
        Call<HttpBaseData> medicineYakookHistoryInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //데이터 마이그레이션
        @POST("{host}/api/v1/medicine/data/migration")
        Call<HttpBaseData> medicineDataMigration(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //복약일정 삭제
        @HTTP(method = "DELETE", path = "{host}/api/v1/medicine/schedule/delete", hasBody = true)
        Call<HttpBaseData> medicineScheduleDelete(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //약 제어 소개글
        @GET("{host}/api/v1/medicine/intro/info")
        Call<HttpBaseData> medicineIntroInfo(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //약 제어 소개글 수정
        @PUT("{host}/api/v1/medicine/intro/update")
        Call<HttpBaseData> medicineIntroUpdate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);

    }

    public static IMedicine medicine(TYPE type){
        return retrofit(IMedicine.class, type);
    }

    public interface IWeight {
        //체중 등록
        @Headers("Content-Type: application/json")
        @POST("{host}/api/v1/weight/insert")
        Call<HttpBaseData> weightInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host")String host, @Body String json);
        //체중 조회
        @GET("{host}/api/v1/weight/list")
        Call<HttpBaseData> weightList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
    }

    public static IWeight weight(TYPE type){
        return retrofit(IWeight.class, type);
    }

    /**
     * reportMonthlyWeight pages with startSeq and limitCnt. Every weekly report method instead
     * takes a single searchDate query, and those methods differ only in their path.
     */
    public interface IReport {
        //월간 리포트 체중 가져오기
        @GET("{host}/api/v1/report/monthly/weight")
        Call<HttpBaseData> reportMonthlyWeight(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt);
        //주간 리포트 운동 가져오기
        @GET("{host}/api/v1/report/weekly/exec")
        Call<HttpBaseData> reportWeeklyExec(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 리포트 식단 가져오기
        @GET("{host}/api/v1/report/weekly/meal")
        Call<HttpBaseData> reportWeeklyMeal(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 리포트 혈당 가져오기
        @GET("{host}/api/v1/report/weekly/bloodSugar")
        Call<HttpBaseData> reportBloodsugar(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 리포트 혈압 가져오기
        @GET("{host}/api/v1/report/weekly/bloodPressure")
        Call<HttpBaseData> reportBloodpressure(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 리포트 활동량 가져오기
        @GET("{host}/api/v1/report/weekly/activity")
        Call<HttpBaseData> reportWeeklyActivities(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 리포트 수면 가져오기
        @GET("{host}/api/v1/report/weekly/sleep")
        Call<HttpBaseData> reportWeeklySleeps(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 리포트 스트레스 가져오기
        @GET("{host}/api/v1/report/weekly/stress")
        Call<HttpBaseData> reportWeeklyStresses(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
    }

    public static IReport report(TYPE type){
        return retrofit(IReport.class,type);
    }

    /**
     * The list is filtered by magazineTypeCode and a single item is fetched by magazinePk. Either
     * value dropped to null is omitted from the URL rather than sent empty.
     */
    public interface IHealthinfo {
        //건강정보 카테고리 목록
        @GET("{host}/api/v1/health/info/cate/list")
        Call<HttpBaseData> healthInfoCateList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //건강정보 목록
        @GET("{host}/api/v1/health/info/list")
        Call<HttpBaseData> healthInfoList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("magazineTypeCode") String magazineTypeCode);
        //건강정보 상세
        @GET("{host}/api/v1/health/info/view")
        Call<HttpBaseData> healthInfoView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("magazinePk") String magazinePk);
    }

    /**
     * Returns IHealthinfo through the inherited helper.
     */
    public static IHealthinfo healthinfo(TYPE type){
        return retrofit(IHealthinfo.class, type);
    }

    public interface INotice {
        //공지 목록 조회
        @GET("{host}/api/v1/notice/listNew")
        Call<HttpBaseData> noticeList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt, @Query("noticeCateCode")String noticeCateCode);
        //공지 상세 조회
        @GET("{host}/api/v1/notice/viewNew")
        Call<HttpBaseData> noticeView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,@Query("noticePk") String noticePk , @Query("noticeCateCode") String noticeCateCode);

        //공지 이벤트 조회
        @GET("{host}/api/v1/notice/event/subscription")
        Call<HttpBaseData> noticeEventSubscriptionView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);

        //공지 삭제
        @HTTP(method = "DELETE", path = "{host}/api/v1/notice/note/delete", hasBody = true)
        Call<HttpBaseData> noticeDelete(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);

        //팝업 목록
        @GET("{host}/api/v1/noticePopup/list")
        Call<HttpBaseData> noticePopupList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);

        //팝업 상세
        @GET("{host}/api/v1/noticePopup/view")
        Call<HttpBaseData> noticePoupView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("noticePopupPk") String noticePopupPk);
        //팝업 닫기
        @PUT("{host}/api/v1/noticePopup/close/update")
        Call<HttpBaseData> noticePoupViewClose(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);

    }

    public static INotice notice(TYPE type){
        return retrofit(INotice.class, type);
    }

    /**
     * A single parameterless GET.
     */
    public interface IService {
        //서비스 알리미 목록
        @GET("{host}/api/v1/service/guide/list")
        Call<HttpBaseData> serviceList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
    }

    public static IService service(TYPE type){
        return retrofit(IService.class, type);
    }

    /**
     * Both methods take the same startSeq and limitCnt paging pair, and differ only in their path,
     * so swapping the paths would silently swap the data returned.
     */
    public interface IRanking {
        //포인트 순위 목록
        @GET("{host}/api/v1/point/ranking")
        Call<HttpBaseData> pointRanking(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt);
        //포인트 순위 리스트 주간
        @GET("{host}/api/v1/point/weekly/ranking")
        Call<HttpBaseData> weeklyRanking(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt);
    }

    public static IRanking ranking(TYPE type){
        return retrofit(IRanking.class, type);
    }

    /**
     * pointList sends saveUseCode, startSeq and limitCnt as queries. pointGoodsList is a POST
     * whose input goes in a JSON body rather than the query string, even though it reads a list.
     */
    public interface IPoint {
        //포인트 적립/사용 목록
        @GET("{host}/api/v1/point/list")
        Call<HttpBaseData> pointList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("saveUseCode") String saveUseCode, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt);
        //포인트 안내
        @GET("{host}/api/v1/point/guide/list")
        Call<HttpBaseData> pointGuideList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //포인트 적립/사용 내역
        @GET("{host}/api/v1/point/view")
        Call<HttpBaseData> pointView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //포인트 상품 목록
        @POST("{host}/api/v1/point/goods/list")
        Call<HttpBaseData> pointGoodsList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }

    public static IPoint point(TYPE type){
        return retrofit(IPoint.class, type);
    }

    /**
     * pairing registers with POST while depairing uses PUT, each with a JSON body. appVersion
     * needs both appOsCode and appTypeCode, and a null in either drops that parameter.
     * iotdataInsert posts to app/iotData/insert, a different path from the per-type uploads in
     * IIotData under iotData/.
     */
    public interface ISetting {
        //공통설정 : 원격제어(블루투스) 정보 조회
        @GET("{host}/api/v1/device/pairing/list")
        Call<HttpBaseData> pairingList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //페어링 등록
        @POST("{host}/api/v1/device/pairing")
        Call<HttpBaseData> pairing(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,@Body String json);
        //디바이스 연결해제
        @PUT("{host}/api/v1/device/depairing")
        Call<HttpBaseData> depairing(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //디바이스 연결가이드 목록
        @GET("{host}/api/v1/device/guide/list")
        Call<HttpBaseData> deviceGuideList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("deviceCateCode") String deviceCateCode);
        //알람설정
        @POST("{host}/api/v1/alarm/setting")
        Call<HttpBaseData> alarmSetting(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,@Body String json);
        //알람설정조회
        @GET("{host}/api/v1/alarm/list")
        Call<HttpBaseData> alarmList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //최신버전
        @GET("{host}/api/v1/app/version/last")
        Call<HttpBaseData> appVersion(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("appOsCode") String appOsCode, @Query("appTypeCode")String appTypeCode);
        //Iot데이터 등록
        @POST("{host}/api/v1/app/iotData/insert")
        Call<HttpBaseData> iotdataInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }
    /**
     * Returns ISetting through the inherited helper.
     */
    public static ISetting setting(TYPE type){
        return retrofit(ISetting.class, type);
    }

    /**
     * goodsList sends goodsCateCode, goodsPayTypeCode, startSeq and limitCnt in that order,
     * omitting any that are null. goodsBuy posts the purchase as a JSON string.
     */
    public interface IGodos {
        //상품 목록
        @GET("{host}/api/v1/goods/list")
        Call<HttpBaseData> goodsList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("goodsCateCode") String goodsCateCode,  @Query("goodsPayTypeCode") String goodsPayTypeCode, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt);
        //상품 구매하기
        @POST("{host}/api/v1/goods/buy")
        Call<HttpBaseData> goodsBuy(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);

    }

    /**
     * Named goods, but returns the IGodos interface.
     */
    public static IGodos goods(TYPE type){
        return retrofit(IGodos.class, type);
    }

    /**
     * A single GET keyed by recordDate, percent-encoded as given.
     */
    public interface IActivities {
        //활동 조회
        @GET("{host}/api/v1/activity/list")
        Call<HttpBaseData> getActivityList(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Query("recordDate") String recordDate);
    }

    public static IActivities activities(TYPE type){
        return retrofit(IActivities.class, type);
    }

    /**
     * getSleepsContents takes no query. getSleepsList filters by recordDate, and insertSleeps
     * posts a JSON body.
     */
    public interface ISleeps {
        //수면 컨텐츠 데이터 가져오기
        @GET("{host}/api/v1/sleep/contents/list")
        Call<HttpBaseData> getSleepsContents(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host);
        //수면 조회
        @GET("{host}/api/v1/sleep/list")
        Call<HttpBaseData> getSleepsList(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Query("recordDate") String recordDate);
        //수면 등록
        @POST("{host}/api/v1/sleep/insert")
        Call<HttpBaseData> insertSleeps(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Body String json);
    }

    public static ISleeps sleeps(TYPE type){
        return retrofit(ISleeps.class, type);
    }

    /**
     * Read-only: a parameterless contents GET and a recordDate-filtered list, with no insert
     * method in this interface.
     */
    public interface IStresses {
        //스트레스 컨텐츠 데이터 가져오기
        @GET("{host}/api/v1/stress/contents/list")
        Call<HttpBaseData> getStressContents(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host);
        //스트레스 조회
        @GET("{host}/api/v1/stress/list")
        Call<HttpBaseData> getStressList(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Query("recordDate") String recordDate);
    }

    public static IStresses stresses(TYPE type){
        return retrofit(IStresses.class, type);
    }

    /**
     * One POST that carries the access record as a JSON string body.
     */
    public interface ILogStatistics {
        //메뉴 접속 정보 등록
        @POST("{host}/api/v1/log/access/insert")
        Call<HttpBaseData> insertMenuCode(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Body String json);

    }

    public static ILogStatistics logStatistics(TYPE type){
        return retrofit(ILogStatistics.class, type);
    }

    /**
     * Five POST endpoints, one per data kind, each taking a JSON string body on its own path.
     * Nothing here constrains the JSON shape, which is left entirely to the caller, and sending a
     * payload to the wrong method only changes which path receives it.
     */
    public interface IIotData {
        //Step 데이터 등록
        @POST("{host}/api/v1/iotData/step/insert")
        Call<HttpBaseData> insertRawSteps(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Body String json);

        //Intensity 데이터 등록
        @POST("{host}/api/v1/iotData/intensity/insert")
        Call<HttpBaseData> insertIntensities(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Body String json);

        //Stress 데이터 등록
        @POST("{host}/api/v1/iotData/stress/insert")
        Call<HttpBaseData> insertRawStresses(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Body String json);

        //Calorie 데이터 등록
        @POST("{host}/api/v1/iotData/calorie/insert")
        Call<HttpBaseData> insertRawCalories(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Body String json);

        //Heartbeat 데이터 등록
        @POST("{host}/api/v1/iotData/heartbeat/insert")
        Call<HttpBaseData> insertRawHeartRates(@HeaderMap Map<String, String> headerMap,@Path(encoded = true, value = "host") String host, @Body String json);
    }

    /**
     * Returns IIotData through the inherited helper.
     */
    public static IIotData iotData(TYPE type){
        return retrofit(IIotData.class, type);
    }

    /**
     * myGenomeUserView takes both genomeKitId and memberId. myGenomeResultList and
     * myGenomeResultDetailView take only genomeKitId, so for the same kit the two result calls are
     * told apart by path alone. The survey methods are parameterless GETs except
     * myGenomeSurveyAnswers, which posts a JSON body.
     */
    public interface IMyGenome {
        //유전체 맴버 정보 조회하기
        @GET("{host}/api/v1/macrogen/member/view")
        Call<HttpBaseData> myGenomeUserView(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @Query("genomeKitId") String genomeKitId,
                @Query("memberId") String memberId);

        //유전체 컨텐츠 리스트 조회
        @GET("{host}/api/v1/macrogen/genome/contents/list")
        Call<HttpBaseData> myGenomeContentList(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host);

        //유전체 설문조사 필요 체크
        @GET("{host}/api/v1/macrogen/survey/need/check")
        Call<HttpBaseData> myGenomeSurveyCheck(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host);

        //유전체 설문조사 질문 목록 조회
        @GET("{host}/api/v1/macrogen/survey/question/list")
        Call<HttpBaseData> myGenomeSurveyQuestionList(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host);

        //유전체 설문조사 답변 등록
        @POST("{host}/api/v1/macrogen/survey/answer/insert")
        Call<HttpBaseData> myGenomeSurveyAnswers(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @Body String json);

        //유전체 분석 결과 목록 조회하기
        @GET("{host}/api/v1/macrogen/result/genome/view")
        Call<HttpBaseData> myGenomeResultList(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @Query("genomeKitId") String genomeKitId);

        //유전체 분석 결과 상세 조회하기
        @GET("{host}/api/v1/macrogen/result/genome/detail")
        Call<HttpBaseData> myGenomeResultDetailView(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @Query("genomeKitId") String genomeKitId);
    }

    /**
     * Returns IMyGenome through the inherited helper.
     */
    public static IMyGenome myGenome(TYPE type){
        return retrofit(IMyGenome.class, type);
    }

    /**
     * healthClinicList pages with startSeq and limitCnt and may filter by inquiryCateCode.
     * healthClinicView uses the inqury/view path exactly as written, so keep that spelling in step
     * with the server. healthClinicEvaluate is a PUT with a JSON body. The two healthClinicInsert
     * overloads share one multipart endpoint.
     */
    public interface IHealthClinic {
        //병의원 문의 카테고리 목록
        @GET("{host}/api/v1/healthclinic/cate/list")
        Call<HttpBaseData> healthClinicCategory(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //병의원 문의 목록
        @GET("{host}/api/v1/healthclinic/contents/list")
        Call<HttpBaseData> healthClinicList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt, @Query("inquiryCateCode") String inquiryCateCode);
        //병의원 문의 상세
        @GET("{host}/api/v1/healthclinic/inqury/view")
        Call<HttpBaseData> healthClinicView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("inquiryPk") String inquiryPk);
        //병의원 문의 답변 상세
        @GET("{host}/api/v1/healthclinic/note/view")
        Call<HttpBaseData> healthClinicNote(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host,  @Query("notePk") String notePk);
        //병의원 문의 답변 평가
        @PUT("{host}/api/v1/healthclinic/answer/evaluate")
            Call<HttpBaseData> healthClinicEvaluate(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        /**
         * Builds the multipart body from PartMap entries only. An empty map produces no parts,
         * which OkHttp rejects when building the body, and null keys or values make Retrofit
         * throw.
         */
        @Multipart
        @POST("{host}/api/v1/healthclinic/inquiry/insert")
        Call<HttpBaseData> healthClinicInsert(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @PartMap Map<String, RequestBody> params
        );
        /**
         * Retrofit iterates the list and adds each non-null part after the map entries, in list
         * order. A null or empty list adds nothing, so the request falls back to the map's parts
         * alone. For example, a two-entry map with a three-file list yields five parts.
         */
        @Multipart
        @POST("{host}/api/v1/healthclinic/inquiry/insert")
        Call<HttpBaseData> healthClinicInsert(
                @HeaderMap Map<String, String> headerMap,
                @Path(encoded = true, value = "host") String host,
                @PartMap Map<String, RequestBody> params,
                @Part ArrayList<MultipartBody.Part> files
        );
    }

    /**
     * Returns IHealthClinic through the inherited helper.
     */
    public static IHealthClinic healthClinic(TYPE type){
        return retrofit(IHealthClinic.class, type);
    }

    public interface IJournal {
        //저널 목록
        @GET("{host}/api/v1/journal/contents/list")
        Call<HttpBaseData> journalList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("tagPkStr") String tagPkStr);
        //저널 상세
        @GET("{host}/api/v1/journal/contents/view")
        Call<HttpBaseData> journalView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("contentsCode") String contentsCode);
        //저널 태그 필터 목록
        @GET("{host}/api/v1/journal/tag/filter/list")
        Call<HttpBaseData> journalTagList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //저널 태그 필터 설정
        @POST("{host}/api/v1/journal/tag/filter/save")
        Call<HttpBaseData> journalTagFilterSave(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //저널 태그 필터 설정 조회
        @GET("{host}/api/v1/journal/tag/filter/view")
        Call<HttpBaseData> journalTagFilterView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //저널 즐겨찾기 추가
        @POST("{host}/api/v1/journal/favorite/insert")
        Call<HttpBaseData> journalFavoriteInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //저널 즐겨찾기 삭제
        @HTTP(method = "DELETE", path = "{host}/api/v1/journal/favorite/delete", hasBody = true)
        Call<HttpBaseData> journalFavoriteDelete(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //저널 즐겨찾기 목록
        @GET("{host}/api/v1/journal/favorite/list")
        Call<HttpBaseData> journalFavoriteList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //저널 최신글 목록
        @GET("{host}/api/v1/journal/contents/latest/list")
        Call<HttpBaseData> journalLatestList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
    }

    /**
     * Returns IJournal through the inherited helper.
     */
    public static IJournal journal(TYPE type){
        return retrofit(IJournal.class, type);
    }

    /**
     * The weekly methods take searchDate and the monthly methods take searchMonth, so the two
     * groups are not interchangeable even when the value looks similar. Only the temperature
     * variants add recordTypeCode, and a null value there is left out of the query.
     */
    public interface IStat {
        //주간 식단 조회
        @GET("{host}/api/v1/stat/weekly/meal")
        Call<HttpBaseData> statWeeklyMeal(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 운동 조회
        @GET("{host}/api/v1/stat/weekly/exec")
        Call<HttpBaseData> statWeeklyExec(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 혈압 조회
        @GET("{host}/api/v1/stat/weekly/bp")
        Call<HttpBaseData> statWeeklyBp(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 혈당 조회
        @GET("{host}/api/v1/stat/weekly/bs")
        Call<HttpBaseData> statWeeklyBs(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate);
        //주간 체온 조회
        @GET("{host}/api/v1/stat/weekly/temp")
        Call<HttpBaseData> statWeeklyTemp(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchDate") String searchDate, @Query("recordTypeCode") String recordTypeCode);

        //월간 식단 조회
        @GET("{host}/api/v1/stat/monthly/meal")
        Call<HttpBaseData> statMonthlyMeal(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchMonth") String searchMonth);
        //월간 운동 조회
        @GET("{host}/api/v1/stat/monthly/exec")
        Call<HttpBaseData> statMonthlyExec(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchMonth") String searchMonth);
        //월간 혈압 조회
        @GET("{host}/api/v1/stat/monthly/bp")
        Call<HttpBaseData> statMonthlyBp(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchMonth") String searchMonth);
        //월간 혈당 조회
        @GET("{host}/api/v1/stat/monthly/bs")
        Call<HttpBaseData> statMonthlyBs(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchMonth") String searchMonth);
        //월간 체온 조회
        @GET("{host}/api/v1/stat/monthly/temp")
        Call<HttpBaseData> statMonthlyTemp(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("searchMonth") String searchMonth, @Query("recordTypeCode") String recordTypeCode);
    }

    /**
     * Returns IStat through the inherited helper.
     */
    public static IStat stat(TYPE type){
        return retrofit(IStat.class, type);
    }

    /**
     * Single and bulk inserts share the same String body signature and differ only by path, so the
     * JSON shape must match the chosen path. temperatureList filters by recordDate and
     * recordTypeCode.
     */
    public interface ITemperature {
        //체온 등록 단건
        @POST("{host}/api/v1/temperature/insert")
        Call<HttpBaseData> temperatureInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //체온 등록 다건
        @POST("{host}/api/v1/temperature/insert/bulk")
        Call<HttpBaseData> temperatureInsertBulk(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //체온 조회
        @GET("{host}/api/v1/temperature/list")
        Call<HttpBaseData> temperatureList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("recordDate") String recordDate, @Query("recordTypeCode") String recordTypeCode);
    }

    public static ITemperature temperature(TYPE type){
        return retrofit(ITemperature.class, type);
    }

    /**
     * symptomList pages with startSeq and limitCnt, symptomView fetches one entry by diaryPk, and
     * symptomQuestionnaire takes no parameters. Only symptomInsert carries a body.
     */
    public interface ISymptom {
        //증상 문진 등록
        @POST("{host}/api/v1/symptom/insert")
        Call<HttpBaseData> symptomInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //증상 문진 목록 조회
        @GET("{host}/api/v1/symptom/list")
        Call<HttpBaseData> symptomList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt);
        //증상 문진 상세 조회
        @GET("{host}/api/v1/symptom/view")
        Call<HttpBaseData> symptomView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("diaryPk") String diaryPk);
        //증상 문진 작성양식 조회
        @GET("{host}/api/v1/symptom/questionnaire")
        Call<HttpBaseData> symptomQuestionnaire(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
    }

    public static ISymptom symptom(TYPE type){
        return retrofit(ISymptom.class, type);
    }

    /**
     * The list is paged with startSeq and limitCnt, and a single record is fetched by histPk.
     */
    public interface IMedicalData {
        //진료기록 목록
        @GET("{host}/api/v1/medicaldata/list")
        Call<HttpBaseData> medicalDataList(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("startSeq") String startSeq, @Query("limitCnt") String limitCnt);
        //진료기록 상세
        @GET("{host}/api/v1/medicaldata/view")
        Call<HttpBaseData> medicalDataView(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Query("histPk") String histPk);
    }

    /**
     * Named medical, but returns the IMedicalData interface.
     */
    public static IMedicalData medical(TYPE type){
        return retrofit(IMedicalData.class, type);
    }

    /**
     * Method names here start with an uppercase letter. The insert and compare endpoints are both
     * POSTs that take a JSON transaction body, while SubscriptionUserStates is a parameterless
     * GET.
     */
    public interface ISubcribe {
        //구독권 전체 목록 및 상태 정보 조회
        @GET("{host}/api/v1/subscription/state")
        Call<HttpBaseData> SubscriptionUserStates(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host);
        //구독권 신규 구매의 경우 DB 인서트
        @POST("{host}/api/v1/subscription/transaction/insert")
        Call<HttpBaseData> SubscriptionPurchasedInsert(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
        //구독권 신규 구매 트랜잭션 비교
        @POST("{host}/api/v1/subscription/transaction/compare")
        Call<HttpBaseData> SubscriptionPurchasedCompare(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }

    /**
     * Named subscribe, but returns the ISubcribe interface.
     */
    public static ISubcribe subscribe(TYPE type){
        return retrofit(ISubcribe.class, type);
    }

    /**
     * A single PUT that reports receipt through a JSON string body.
     */
    public interface IPushConfirmation {
        //푸시 수신 확인
        @PUT("{host}/api/v1/push/receive")
        Call<HttpBaseData> confirmPushReceive(@HeaderMap Map<String, String> headerMap, @Path(encoded = true, value = "host") String host, @Body String json);
    }

    /**
     * Returns IPushConfirmation through the inherited helper, with the TYPE passed through
     * unchanged.
     */
    public static IPushConfirmation pushConfirmation(TYPE type){
        return retrofit(IPushConfirmation.class, type);
    }
}

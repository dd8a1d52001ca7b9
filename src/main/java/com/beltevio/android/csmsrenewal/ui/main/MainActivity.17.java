package com.beltevio.android.csmsrenewal.ui.main;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

	AdvancedWebView mWebView;
    private boolean isYakookRegistered = false;
	private final CommandListener commonCommandListener;
	ControlCommand loginListener;
	
    /**********************************************
     * 27. 복약관리(약꾹)
     **********************************************/
	private boolean func_n_true_27_7(final String type, final String code, String desc, String params, JSONObject json) {
		if(isYakookRegistered) mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "Y");
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
                MPSLog.d("27-7 복약관리(약꾹) > 복약 스케쥴 수정 onSuccess");
                hiddenDialog();
                onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\"복약관리(약꾹) > 복약 스케쥴 수정\"}");

				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				MainActivity.access$4800(MainActivity.this, newJson);
				yakookRequestHistorySync();
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
                MPSLog.d("27-7 복약관리(약꾹) > 복약 스케쥴 수정 onFail");

				String bodyData = "{\"body\":{\"status\":\""+ desc +"\"}}";
				InterfaceJsonVO interfaceDataset = InterfaceJsonVO.Builder()
						.setType("N")
						.setCode(code)
						.setParams(bodyData)
						.setReturn(true)
						.setDesc("")
						.build();

				MainActivity.access$5300(MainActivity.this, interfaceDataset);
				hiddenDialog();
			}

			@Override
			public void onFinish() {}
		}).requestMedicineScheduleUpdate(type, code, params, json);
		return true;
	}
	
	private boolean func_n_true_27_8(final String type, final String code, String desc, String params, JSONObject json) {
		if(isYakookRegistered) mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "Y");
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
                MPSLog.d("27-8 복약관리(약꾹) > 복약 스케쥴 삭제 onSuccess");
                hiddenDialog();
                onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\"복약관리(약꾹) > 복약 스케쥴 삭제\"}");

				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				MainActivity.access$4800(MainActivity.this, newJson);
				yakookRequestHistorySync();
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
                MPSLog.d("27-8 복약관리(약꾹) > 복약 스케쥴 삭제 onFail");
                hiddenDialog();
			}

			@Override
			public void onFinish() {}
		}).requestMedicineScheduleDelete(type, code, params, json);
		return true;
	}
	
	private boolean func_n_true_27_9(final String type, final String code, String desc, String params, JSONObject json) {

		new ControlCommand(this, commonCommandListener).requestMedicineTakeHistoryInsert(type, code, params, json);

		return true;
	}

	private boolean func_n_true_27_10(final String type, final String code, String desc, String params, JSONObject json) {

		new ControlCommand(this, new CommandListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
				MainActivity.access$4800(MainActivity.this, newJson);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
			}

			@Override
			public void onFinish() {
			}
		}).requestMedicineYakookHistoryInsert(type, code, params, json);

		return true;
	}

	private boolean func_n_true_27_11(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestMedicineIntroInfo(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_27_12(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestMedicineIntroUpdate(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_27_13(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				saveMedicineAlarm(params, false);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if("204".equals(code)) {
                    commonUtils.deleteLocalAlarm(getApplication());

                    String newJson = "{\"type\":\"S\", \"code\":\"C164\", \"params\":"+ (isYakookRegistered ? "{\"register\":\""+ isYakookRegistered +"\",\"registerCount\":\"0\",\"lastRegisterTime\":\""+ mShared.getPreferences("SPC_CHECKER_LAST_REGISTER_TIME") +"\"}" : "{\"register\":\""+ isYakookRegistered +"\",\"registerCount\":\"0\"}") +", \"return\":\"false\", \"desc\":\"27-13 복약관리(약꾹) > 복약 알람 스케쥴 조회 - 데이터 없음\"}";
                    MPSLog.d(newJson);
					MainActivity.access$4800(MainActivity.this, newJson);
				}
			}

			@Override
			public void onFinish() {
			}
		}).requestMedicineScheduleAlarmList(type, code, params, json);
		
		return true;
	}

    private boolean func_n_true_27_14(final String type, final String code, String desc, String params, JSONObject json) {

        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
                MainActivity.access$4800(MainActivity.this, newJson);
                onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}");
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
            }

            @Override
            public void onFinish() {

            }
        }).requestMedicineDataMigration(type, code, params, json);

        return true;
    }
	
	/**********************************************
	 * 28. 체온관리
	 **********************************************/
	private boolean func_n_true_28_1(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestTemperatureList(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_28_2(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				MainActivity.access$4800(MainActivity.this, newJson);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if(!"".equals(params)) openPopup("", params, null);
			}

			@Override
			public void onFinish() {
				showDialog();
			}
		}).requestTemperatureInsert(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_28_3(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestTemperatureInsertBulk(type, code, params, json);
		
		return true;
	}
	
	
	/**********************************************
	 * 29. 증상 설문관리
	 **********************************************/
	private boolean func_n_true_29_1(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomList(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_29_2(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomView(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_29_3(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomQuestionnaire(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_29_4(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomInsert(type, code, params, json);
		
		return true;
	}


	/**********************************************
	 * 70. 구독 스토어 관리
	 **********************************************/

	ControlCommand subscribeListener;
	private boolean func_n_true_70_1(final String type, final String code, String desc, String params, JSONObject json) {
		subscribeListener.requestSubscribedUserInfo(type, code, params, json);
		return true;
	}


	ControlCommand subscribeInfoInsertListener;
	private boolean func_n_true_70_2(final String type, final String code, String desc, String params, JSONObject json) {
		subscribeInfoInsertListener.requestInsertPurchasedSubscriptions(type, code, params, json);
		return true;
	}


	/**********************************************
	 * 90. 로그 관리
	 **********************************************/
	private boolean func_n_false_90_1(final String type, final String code, String desc, String params, JSONObject json) {
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
				MainActivity.access$4800(MainActivity.this, newJson);
				
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if(!"".equals(params)) openPopup("", params, null);				
			}

			@Override
			public void onFinish() {
				showDialog();
			}
		}).insertMenuCodeLog(type, code, params, json);

		return true;
	}
	
	/**********************************************
	 * 기본 요청 처리
	 **********************************************/
	private boolean func_n_true_default(final String type, final String code, String desc, String params, String returnType, JSONObject json, String rUrl) {
		
		new ControlCommand(this, commonCommandListener).requestNtypeDefault(type, code, desc, returnType, json, rUrl);
		
		return true;
	}
    
    private boolean func_s_true_default(final String code, String desc, String params, JSONObject json, final String rUrl) {
    	try {
    		switch (code.toUpperCase()) {
				case "C094":
					TedPermission.with(getApplicationContext()).setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							try {
								JSONObject requestJson = new JSONObject();
								requestJson.put("RequestId", rUrl);
								func_s_true_c094("S", code, desc, params, requestJson);
							} catch (Exception e) {
								MPSLog.e("func_s_true_default : " + e.getMessage());
							}
						}

						@Override
						public void onPermissionDenied(ArrayList<String> deniedPermissions) {
							permissionOpenPopup(getString(R.string.text_qr_common_permission_camera));
						}
					}).setPermissions(android.Manifest.permission.CAMERA).check();
					break;
    		}
		} catch (Exception e) {
    		MPSLog.e("func_s_true_default : " + e.getMessage());
    	}
    	return true;
    }

    /**********************************************
    * 30. 의료 데이터 관리
    **********************************************/
    private boolean func_n_true_30_1(final String type, final String code, String desc, String params, JSONObject json) {
    	
    	new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}
			
			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				MainActivity.access$4800(MainActivity.this, newJson);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if("404".equals(desc)) {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							String newJson = "{\"type\":\"N\", \"code\":\""+ code +"\", \"params\":{\"body\":{\"list\":[]}}, \"return\":\"true\", \"desc\":\" \"}";
							MainActivity.access$4800(MainActivity.this, newJson);
						}
					});
				}
			}
			
			@Override
			public void onFinish() {
				showDialog();
			}
		}).requestMedicalDataList(type, code, params, json);
    	
    	return true;
    }
    
    private boolean func_n_true_30_2(final String type, final String code, String desc, String params, JSONObject json) {
    	
    	new ControlCommand(this, new CommandListener() {
			
			@Override
			public void onStart() {
				showDialog();
			}
			
			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();

				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				MainActivity.access$4800(MainActivity.this, newJson);
			}
			
			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if("404".equals(desc)) {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							String newJson = "{\"type\":\"N\", \"code\":\""+ code +"\", \"params\":{\"body\":{\"list\":[]}}, \"return\":\"true\", \"desc\":\" \"}";
							MainActivity.access$4800(MainActivity.this, newJson);
						}
					});
				}
			}
			
			@Override
			public void onFinish() {
				showDialog();
			}
		}).requestMedicalDataView(type, code, params, json);
    	
    	return true;
    }
    
    
    /**********************************************
     * 204 응답 시 빈 결과 전달
     **********************************************/
    private void onFailCommon(String code, final String ecode, final String params) {
		if("204".equals(code)) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
                    String newJson = "{\"type\":\"N\", \"code\":\""+ ecode +"\", \"params\":{"+ params +"}, \"return\":\"true\", \"desc\":\" \"}";
					MainActivity.access$4800(MainActivity.this, newJson);
				}
			});
		}
	}
    
    /**********************************************
     * 전체 Interface 공통 부분 S > (앱레벨 제어)
     **********************************************/
    private boolean func_s_true_c001(String type, String code, String desc, String params, JSONObject json) throws JSONException {
    	MPSLog.d("=======================================================> C001");
    	return false;
    }
    
    private boolean func_s_true_c002(String type, String code, String desc, String params, JSONObject json) throws JSONException {
    	MPSLog.d("=======================================================> C002");
    	if(mWebView.getUrl().endsWith("exercise-main.html")) {
    		runOnUiThread(() -> mWebView.loadUrl(BaseConstants.APP_URL + "/html/main.html"));
    	}
    	return false;
    }
    
    private boolean func_s_true_c003(String type, String code, String desc, String params, JSONObject json) throws JSONException {
    	MPSLog.d("=======================================================> C003");
		
    	SharedPreferencesControl mSsharedPreferences = SharedPreferencesControl.shared();
		mSsharedPreferences.init(getApplicationContext());

		if(!"".equals(mSsharedPreferences.getPreferences("SPC_MEMBER_ID")) &&
				!"".equals(mSsharedPreferences.getPreferences("SPC_MEMBER_PASSWORD")) &&
				mSsharedPreferences.getPreferences("SPC_MEMBER_AUTOLOGIN", false)) {

			String memberData = "{\"memberId\":\""+ mSsharedPreferences.getPreferences("SPC_MEMBER_ID") +"\", \"memberPw\":\""+ mSsharedPreferences.getPreferences("SPC_MEMBER_PASSWORD") +"\"}";
			loginListener.requestAuthLogin("N", "1-1", "로그인", new JSONObject(memberData));
		}
	    
	    return true;
    }
}

/*
 * Shows a medicine reminder dialog that lists today's medicines from the alarms passed in, tints
 * its card from the first alarm's color code, and offers close, "taken" and snooze actions.
 * onCreate fills the window with the layout, then initView binds the views, setClickListener wires
 * the handlers, setData filters the alarms down to today's and fills the list, and
 * setBackgroundColor tints the card; each later step needs the views bound first. The taken button
 * turns the today list (mTodayMedicineAlarm, filled by setData) into a JSON request and posts a
 * local event when it succeeds. The snooze row reads the spinner index kept in mPosition and saves
 * and schedules a one-off alarm carrying every supplied medicine alarm.
 */
package com.beltevio.android.csmsrenewal.dialogs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.datas.MedicineAlarm;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicinePopup extends BaseDialog {
    private RelativeLayout backgroundGroup;
    private LinearLayout llBackground;
    private ConstraintLayout popupGroup;
    private Button btnClose;
    private ImageView imgAlarm;
    private TextView tvTime;
    private RecyclerView rvMedicine;
    private Button btnFinish;
    private LinearLayout llSnooze;
    private LinearLayout llSnoozeTime;
    private Spinner spnSnooze;
    private TextView tvSnoozeTime;

    /**
     * Every snooze is saved under this one ID; the snooze handler cancels the returned alarm
     * before scheduling it.
     */
    private static final int SNOOZE_POPUP_ALARM_ID = 30000;

    /**
     * Only two constructors set this; onCreate falls back to getContext() when it is still null,
     * so it is usable from onCreate onward.
     */
    private Context mContext;

    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mConfirmClickListener;

    private ArrayList<String> mSnoozeTimeList;
    /**
     * Today's subset of mMedicineAlarms, built in setData; the taken button reads it, while snooze
     * uses the full mMedicineAlarms list.
     */
    private ArrayList<MedicineAlarm> mTodayMedicineAlarm;
    private ArrayList<MedicineAlarm> mMedicineAlarms;
    /**
     * Of the constructors, only the one taking an ArrayList<MedicineAlarm> supplies alarms; the
     * others leave mMedicineAlarms null, so the list stays empty and the card keeps the default
     * color.
     */
    public MedicinePopup(final Context context, final View.OnClickListener confirmClickListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mConfirmClickListener = confirmClickListener;
    }

    public MedicinePopup(final Context context, final String title, final SpannableStringBuilder message,
                         final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener,
                         final String cancelButtonName, final String confirmButtonName) {
        super(context, R.style.AppTheme_Dialog);
        this.mCancelClickListener = cancelClickListener;
        this.mConfirmClickListener = confirmClickListener;
        this.mTitle = title;
        this.mMessage = message;
        this.mCancelName = cancelButtonName;
        this.mConfirmName = confirmButtonName;
    }

    /**
     * Sets mBody to null, so tvTime receives null instead of the empty-string default.
     */
    public MedicinePopup(final Context context, final String title,
                         final View.OnClickListener confirmClickListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mConfirmClickListener = confirmClickListener;
        this.mTitle = title;
        this.mBody = null;
    }

    public MedicinePopup(final Context context, final String title,
                         final View.OnClickListener confirmClickListener, final String cancelButtonName) {
        super(context, R.style.AppTheme_Dialog);
        this.mConfirmClickListener = confirmClickListener;
        this.mTitle = title;
        this.mCancelName = cancelButtonName;
    }

    public MedicinePopup(final Context context, final String title, final String body,
                         final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mContext = context;
        this.mCancelClickListener = cancelClickListener;
        this.mConfirmClickListener = confirmClickListener;
        this.mTitle = title;
        this.mBody = body;
    }

    public MedicinePopup(final Context context, final String title, final String body,
                         final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener,
                         final String cancelButtonName, final String confirmButtonName) {
        super(context, R.style.AppTheme_Dialog);
        this.mCancelClickListener = cancelClickListener;
        this.mConfirmClickListener = confirmClickListener;
        this.mTitle = title;
        this.mBody = body;
        this.mCancelName = cancelButtonName;
        this.mConfirmName = confirmButtonName;
    }

    /**
     * The constructor that supplies medicine alarms; body becomes the text shown in tvTime.
     */
    public MedicinePopup(final Context context, final String title, final String body,
                         final View.OnClickListener confirmClickListener, ArrayList<MedicineAlarm> medicineAlarms) {
        super(context, R.style.AppTheme_Dialog);
        this.mContext = context;
        this.mConfirmClickListener = confirmClickListener;
        this.mTitle = title;
        this.mBody = body;
        this.mMedicineAlarms = medicineAlarms;
    }

    private MedicineAdapter mMedicineAdapter;

    /**
     * Maps the color codes A701 to A710 onto ten color resources; setBackgroundColor falls back to
     * the A701 entry for any code not in this map.
     */
    private final HashMap<String, Integer> mBgColor = new HashMap<String, Integer>() {{
        put("A701", R.color.medicineAlarmBgColor_1);
        put("A702", R.color.medicineAlarmBgColor_2);
        put("A703", R.color.medicineAlarmBgColor_3);
        put("A704", R.color.medicineAlarmBgColor_4);
        put("A705", R.color.medicineAlarmBgColor_5);
        put("A706", R.color.medicineAlarmBgColor_6);
        put("A707", R.color.medicineAlarmBgColor_7);
        put("A708", R.color.medicineAlarmBgColor_8);
        put("A709", R.color.medicineAlarmBgColor_9);
        put("A710", R.color.medicineAlarmBgColor_10);
    }};

    private ArrayList<String> mMedicineNameList;

    /**
     * Both are read once in onCreate, so changes must happen before the dialog is first shown.
     */
    public boolean mCancelable = true;
    public float dimAmount = 0.5f;
    /**
     * Picks which bell drawable onCreate shows: app_alrt_bell_01 when true, app_alrt_bell_02 when
     * false.
     */
    private boolean isAlarm = true;
    private String mTime = "";
    /**
     * Spinner index of the chosen snooze length; it starts at 0, which the snooze handler turns
     * into 10 minutes.
     */
    private int mPosition = 0;

    private String mTitle = "";
    private String mBody = "";
    private SpannableStringBuilder mMessage;
    private String mConfirmName = "";
    private String mCancelName = "";

    private ArrayAdapter snoozeAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) mContext = getContext();
        setCancelable(mCancelable);
        // A fresh LayoutParams replaces the window's attributes, keeping only the dim-behind flag
        // and the dim amount.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = dimAmount;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.popup_medicine);

        // setContentView must come first, since findViewById in initView returns views only once
        // the layout is set.
        initView();
        setClickListener();
        setData();
        setBackgroundColor();

        int imgAlarmRes = isAlarm ? R.drawable.app_alrt_bell_01 : R.drawable.app_alrt_bell_02;
        imgAlarm.setImageResource(imgAlarmRes);
        tvTime.setText(mBody);

        // The spinner's entries come from a string array resource; their order must match the
        // position-to-minutes switch in the snooze handler.
        mSnoozeTimeList = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.text_medication_snooze_item)));
        snoozeAdapter = new ArrayAdapter<>(mContext, R.layout.support_simple_spinner_dropdown_item, mSnoozeTimeList);
        spnSnooze.setAdapter(snoozeAdapter);
    }

    private void initView() {
        backgroundGroup = findViewById(R.id.background_group);
        llBackground = findViewById(R.id.ll_background);
        popupGroup = findViewById(R.id.popup_group);
        btnClose = findViewById(R.id.btn_close);
        imgAlarm = findViewById(R.id.img_alarm);
        tvTime = findViewById(R.id.tv_time);
        rvMedicine = findViewById(R.id.rv_medicine);
        rvMedicine.setLayoutManager(new LinearLayoutManager(mContext));
        btnFinish = findViewById(R.id.btn_finish);
        llSnooze = findViewById(R.id.ll_snooze);
        llSnoozeTime = findViewById(R.id.ll_snooze_time);
        spnSnooze = findViewById(R.id.spn_snooze);
        tvSnoozeTime = findViewById(R.id.tv_snooze_time);
    }

    private void setClickListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onSuccess acts: it broadcasts a CommonEvent carrying EVENT_TAKE_MEDICINE on
                // the local bus, while a failure is silently ignored.
                ControlCommand command = new ControlCommand(mContext, new CommandListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String type, String command, String message, String data) {
                        CommonEvent commonEvent = new CommonEvent();
                        commonEvent.setData("EVENT_TAKE_MEDICINE");
                        LocalEventBus.getInstance(null).send(commonEvent);
                    }

                    @Override
                    public void onFail(String type, String command, String message, String data) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // Overwritten on each pass, so recordDate ends up as the last alarm's date, or ""
                // when the today list is empty.
                String date = "";

                // If a put throws, the error is only logged and the request below is still sent
                // with whatever was built so far.
                try {
                    for (MedicineAlarm medicineAlarm : mTodayMedicineAlarm) {
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("medicineItemPk", medicineAlarm.getMedicineItemPk());
                        jsonItem.put("medicineScheduleDowPk", medicineAlarm.getMedicineScheduleDowPk());
                        jsonItem.put("medicineScheduleTimePk", medicineAlarm.getMedicineScheduleTimePk());
                        date = medicineAlarm.getRecordDate();
                        jsonArray.put(jsonItem);
                    }
                    jsonObject.put("listMedicineSchedule", jsonArray);
                    jsonObject.put("takeMedicineYn", "Y");
                    jsonObject.put("recordDate", date);
                } catch (Exception e) {
                    MPSLog.e(e.toString());
                }
                // The request is sent with fixed arguments and the dialog closes right away,
                // without waiting for the listener's result.
                command.requestMedicineTakeHistoryInsert("N", "27-9", "복약관리(약꾹) - 먹었어요!", jsonObject);
                dismiss();
            }
        });

        llSnoozeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the snooze-time row opens the spinner's dropdown, so the whole row acts
                // as the picker.
                spnSnooze.performClick();
            }
        });

        llSnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 to 3 map to 10, 30, 60 and 120 minutes, and any other index adds
                // nothing. For example, position 3 chosen at 23:00 adds 120 minutes; Calendar.add
                // rolls the date over, giving 01:00 the next day.
                int addMinute = 0;
                switch (mPosition) {
                    case 0:
                        addMinute = 10;
                        break;
                    case 1:
                        addMinute = 30;
                        break;
                    case 2:
                        addMinute = 60;
                        break;
                    case 3:
                        addMinute = 120;
                        break;
                    default:
                        break;
                }

                Calendar snoozeCal = Calendar.getInstance();
                snoozeCal.add(Calendar.MINUTE, addMinute);

                // Every supplied alarm, not just today's, is serialized; an alarm whose toJson
                // throws is logged and left out of the list.
                ArrayList<String> jsonList = new ArrayList<>();
                for (MedicineAlarm medicineAlarm : mMedicineAlarms != null ? mMedicineAlarms : new ArrayList<MedicineAlarm>()) {
                    try {
                        jsonList.add(medicineAlarm.toJson());
                    } catch (Exception e) {
                        MPSLog.e(e.toString());
                    }
                }

                AlarmStorage alarmStorage = new AlarmStorage(mContext);
                AlarmUtil alarmUtil = new AlarmUtil(mContext);

                // The snooze time is split into fields; MONTH is Calendar's zero-based month
                // passed as is, and seconds are fixed at 0.
                Alarm newAlarm = alarmStorage.saveAlarm(mShared.getPreferences("SPC_MEMBER_ID"),
                        SNOOZE_POPUP_ALARM_ID, snoozeCal.get(Calendar.YEAR),
                        snoozeCal.get(Calendar.MONTH),
                        snoozeCal.get(Calendar.DATE),
                        snoozeCal.get(Calendar.HOUR_OF_DAY),
                        snoozeCal.get(Calendar.MINUTE),
                        0,
                        "Y",
                        jsonList
                );
                // Cancelling before scheduling means rescheduling the same alarm does not leave an
                // earlier registration alongside the new one.
                alarmUtil.cancelAlarm(newAlarm);
                alarmUtil.scheduleAlarm(newAlarm);
                dismiss();
            }
        });

        // Stores the chosen index for the snooze handler and shows the matching label; attaching
        // the adapter normally reports position 0, so the label starts at the first entry.
        spnSnooze.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String time = "";
                MPSLog.d("Snooze position: " + i + ", time: " + time);
                mPosition = i;
                tvSnoozeTime.setText(mSnoozeTimeList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                MPSLog.d("Snooze Nothing Select");
            }
        });

        // Swallow clicks so touches on the popup and its background do nothing
        popupGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });

        backgroundGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });
    }

    /**
     * With no alarms supplied, the name list stays empty and mTodayMedicineAlarm is left unset.
     * Otherwise CommonUtils.todayMedicineAlarmList picks today's alarms, and their names feed the
     * adapter in that order.
     */
    private void setData() {
        mMedicineNameList = new ArrayList<>();
        if (mMedicineAlarms != null) {
            mTodayMedicineAlarm = CommonUtils.todayMedicineAlarmList(mMedicineAlarms);
            for (MedicineAlarm medicineAlarm : mTodayMedicineAlarm) {
                mMedicineNameList.add(medicineAlarm.getMedicineName());
            }
        }
        mMedicineAdapter = new MedicineAdapter(mMedicineNameList);
        rvMedicine.setAdapter(mMedicineAdapter);
        mMedicineAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first supplied alarm decides the color. For example, code "A705" gives
     * medicineAlarmBgColor_5, while a code missing from mBgColor, such as null, keeps the A701
     * default.
     */
    private void setBackgroundColor() {
        int resColor = mBgColor.get("A701");

        if (mMedicineAlarms != null) {
            MedicineAlarm medicineAlarm = mMedicineAlarms.get(0);
            try {
                String strColor = medicineAlarm.getMedicineColorCode();
                if (mBgColor.containsKey(strColor)) {
                    resColor = mBgColor.get(strColor);
                }
            } catch (Exception e) {
                MPSLog.e(e.toString());
            }
        }

        // Requires the layout's background to be a GradientDrawable; setColor changes that
        // drawable's fill, and it is then set back on the view.
        GradientDrawable shapeDrawable = (GradientDrawable) llBackground.getBackground();
        shapeDrawable.setColor(mContext.getResources().getColor(resColor));
        llBackground.setBackground(shapeDrawable);
    }

    /**
     * Shows one row per medicine name, binding each string to the row's name text view.
     */
    public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.ViewHolder> {
        ArrayList<String> mMedicineList;

        MedicineAdapter(ArrayList<String> medicineList) {
            mMedicineList = medicineList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent with attachToRoot false gives the row the
            // RecyclerView's layout params and lets the RecyclerView attach it itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_view_list, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.tvMedicineName.setText(mMedicineList.get(position));
        }

        @Override
        public int getItemCount() {
            return mMedicineList.size();
        }

        /**
         * Looks up the name TextView once per row, so binding only sets its text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvMedicineName;

            public ViewHolder(View itemView) {
                super(itemView);
                tvMedicineName = itemView.findViewById(R.id.tv_medicine_name);
            }
        }
    }
}

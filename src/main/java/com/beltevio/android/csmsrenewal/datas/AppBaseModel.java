/*
 * Realm-persisted record that keeps one user's account tokens, profile, paired-device details and
 * history summaries together as plain strings. Lombok writes the accessors, toString and equality,
 * and the constructor starts every field as an empty string.
 */
package com.beltevio.android.csmsrenewal.datas;

import io.realm.RealmObject;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok adds a getter and setter for each field; the generated equals and hashCode compare only
 * the fields declared here, not RealmObject state.
 */
@Getter @Setter
@ToString
@EqualsAndHashCode
public class AppBaseModel extends RealmObject{
    public String pushToken;
    public String authToken;

    /**
     * Profile values are all text, so numeric ones such as weight, height or calorie must be
     * parsed by callers.
     */
    public String name;
    public String nickname;
    public String id;
    public String password;
    public String email;
    public String info;
    public String photo;
    public String gender;
    public String birthday;
    public String mobile;
    public String weight;
    public String height;
    public String walk;
    public String calorie;
    public String joindate;
    public String restingHeartRate;

    /**
     * Identity of the paired device, as its reported manufacturer, model, revision and MAC strings
     * plus the service and device keys.
     */
    public String manufacturerName;
    public String manufacturerNumber ;
    public String modelName ;
    public String modelNumber ;
    public String serialNumber ;
    public String hardwareRevision ;
    public String firmwareRevision ;
    public String softwareRevision ;
    public String macAddress ;
    public String serviceSeq;
    public String deviceSeq;
    public String deviceId;
    public String deviceToken;
    public String lastParingTime;

    //HistoryData
    public String historyDataSteps;
    public String historyDataCalories;
    public String historyDataHeartRate;
    public String historyDataStress;
    public String historyDataExercise;
    public String historyDataIntesity;

    /**
     * Sets every one of the 38 fields to "", so a new object returns empty strings rather than
     * null until real values are stored.
     */
    public AppBaseModel() {
        setPushToken("");
        setAuthToken("");
        setName("");
        setNickname("");
        setId("");
        setPassword("");
        setEmail("");
        setInfo("");
        setPhoto("");
        setGender("");
        setBirthday("");
        setMobile("");
        setWeight("");
        setHeight("");
        setWalk("");
        setCalorie("");
        setJoindate("");
        setRestingHeartRate("");

        setManufacturerName("");
        setManufacturerNumber("");
        setModelName("");
        setModelNumber("");
        setSerialNumber("");
        setHardwareRevision("");
        setFirmwareRevision("");
        setSoftwareRevision("");
        setMacAddress("");
        setServiceSeq("");
        setDeviceSeq("");
        setDeviceId("");
        setDeviceToken("");
        setLastParingTime("");

        setHistoryDataSteps("");
        setHistoryDataCalories("");
        setHistoryDataHeartRate("");
        setHistoryDataStress("");
        setHistoryDataExercise("");
        setHistoryDataIntesity("");
    }
}

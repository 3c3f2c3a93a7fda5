/*
 * Uploads locally queued changes to the server, then refreshes local patients, groups and
 * timelines. getAllQueue reads every stored Queue row and hands it to a pool task chosen by
 * interface_id. Each handler decodes send_data with Gson, and most post it through netWorkUtil,
 * whose Volley callback deletes the row when the server reports success. A database existence
 * check and an in-flight list stop the same row from being sent twice at once. The update methods
 * re-fetch server data only when the queue table is empty, replace the local rows and broadcast.
 * getInstance must run first, and getAllQueue must run before any upload callback, because it sets
 * queueDaoImpl.
 */
package com.example.doctor.localization.queue;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.doctor.AppClient;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Appointment;
import com.example.doctor.localization.entity.Chemotherapy;
import com.example.doctor.localization.entity.Follow;
import com.example.doctor.localization.entity.MedicalRecord;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.entity.Queue;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.network.entiyfromjson.EntityFromJson;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueManager {
    String TAG = "###################QueueManager#################";
    /**
     * Shared by all pool threads; a Gson instance can be used concurrently.
     */
    Gson gson = new Gson();
    /**
     * Set in getAllQueue and used by the upload callbacks and addMedicalRecord to delete rows, so
     * it stays null until getAllQueue has run once.
     */
    public static QueueDaoImpl queueDaoImpl;
    /**
     * Replaced on every getInstance call; DAOs, broadcasts and network checks use whichever
     * context was passed last.
     */
    public static Context context;
    /**
     * Created once, together with the singleton; every GET and POST here goes through it.
     */
    public static RequestQueue requestQueue;
    public boolean isWifi = true;
    /**
     * Reset to the core count on each getAllQueue pass.
     */
    public int threadPoolcount = 1;
    public static QueueManager queueManager;
    JSONObject jsonObj;
    /**
     * Queue objects whose upload is in progress. It is guarded by its own monitor because Volley
     * callbacks change it without holding the QueueManager lock.
     */
    List<Queue> queuesList = new ArrayList<Queue>();

    /**
     * Builds the singleton and its Volley queue on the first call; later calls only swap the
     * stored context.
     */
    public static QueueManager getInstance(Context contextget) {
        context = contextget;
        if (queueManager == null) {
            queueManager = new QueueManager();
            requestQueue = Volley.newRequestQueue(context);
        }
        return queueManager;
    }

    /**
     * Posts map as a JSON body to the endpoint named by url and ties the result to the queue row.
     * The request is only enqueued here. The row is deleted later, in the callback, and only when
     * the reply's success flag is true, so a refused or failed upload leaves it for the next
     * getAllQueue pass.
     */
    public void netWorkUtil(String url, Map<String, String> map, final Queue queue) {

        Log.e(TAG, "netWorkUtil:start");
        // First gate: no stored row means this entry was already uploaded and deleted.
        if (!isQueue(queue)) {
            Log.e(TAG, "netWorkUtil:finish");
            return;//控制队列中的信息只上传一次
        }
        // contains uses the inherited identity equals, so only this exact object is blocked; a
        // copy with the same id passes.
        if (!markInFlight(queue)) {
            return;
        }
        try {
            // Checked again after marking, so a row deleted between the first check and the mark
            // is not sent.
            if (!isQueue(queue)) {
                return;
            }
            // Address is the fixed base plus the interface name, the login token from AppClient
            // and the shared version suffix.
            String urlRealString = "https://api.clinic-sync.example/" + url + "?remember_token="
                    + AppClient.remember_token + HttpUtil.versionAndSystem;
            Log.e(TAG, "netWorkUtil:" + url + ":" + "map:" + map.toString());
            JSONObject jsonObject = new JSONObject(map);
            // Both listeners run later, on Volley's delivery thread, after this method has
            // returned and released the lock.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlRealString,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getBoolean throws when success is missing or not a boolean; the catch
                        // then keeps the row.
                        if (response.getBoolean("success")) {
                            queueDaoImpl.delQueue(queue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Released after every reply, so a row that was not deleted can be retried by
                    // a later pass.
                    clearInFlight(queue);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors keep the row and only release the mark.
                    clearInFlight(queue);
                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "netWorkUtil:finish");
    }

    /**
     * Drains the stored queue once, and only when a network is available. It is synchronized on
     * this instance like every handler, so pool tasks cannot enter their handlers until it
     * returns. After that they still run one at a time; only the Volley requests they enqueue
     * overlap.
     */
    public synchronized void getAllQueue() {
        Log.e(TAG, "getAllQueue:start");
        NetWorkUtils uitls = new NetWorkUtils();
        final boolean isConnect = uitls.isNetworkConnected(context);
        if (isConnect) {
            // Example: a device listing cpu0 to cpu3 gets a four-thread pool.
            threadPoolcount = getNumCores();
            ExecutorService pool = Executors.newFixedThreadPool(threadPoolcount);
            queueDaoImpl = QueueDaoImpl.getInstance(context);
            // Snapshot read once; rows stored after this point wait for the next call.
            final List<Queue> queue = queueDaoImpl.readAllQueue();
            for (int i = 0; i < queue.size(); i++) {
                Queue queueGetById = queue.get(i);
                // A row whose interface_id matches no branch is not submitted and stays stored.
                addPoolToThreadPool(queueGetById, pool);
            }
            // Stops new submissions without waiting; tasks already submitted still run.
            pool.shutdown();
        }
        Log.e(TAG, "getAllQueue:finish");
    }

    /**
     * Picks the handler by an exact, case-sensitive match of interface_id against nine names and
     * submits it as one task; a null interface_id matches none.
     */
    private void addPoolToThreadPool(final Queue queue, ExecutorService pool) {
        String interfaceString = queue.getInterface_id();
        if ("add_patient_group.json".equals(interfaceString)) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    addPatientGroup(queue);
                }};
                pool.execute(runnable);
            } else if ("change_tr.json".equals(interfaceString)) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        changeTr(queue);
                    }};
                    pool.execute(runnable);
                } else if ("delete_patient_group.json".equals(interfaceString)) {
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            delPatientGroup(queue);
                        }};
                        pool.execute(runnable);
                    } else if ("doc_modify_pat_info.json".equals(interfaceString)) {
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                editPatientInfo(queue);
                            }};
                            pool.execute(runnable);
                        } else if ("case_histories.json".equals(interfaceString)) {
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    addMedicalRecord(queue);
                                }};
                                pool.execute(runnable);
                            } else if ("create_follow_up.json".equals(interfaceString)) {
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        addFollow(queue);
                                    }};
                                    pool.execute(runnable);
                                } else if ("create_appointment.json".equals(interfaceString)) {
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            addAppointment(queue);
                                        }};
                                        pool.execute(runnable);
                                    } else if ("create_chemotherapy.json".equals(interfaceString)) {
                                        final Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                addChemotherapy(queue);
                                            }};
                                            pool.execute(runnable);
                                        } else if ("index_of_records/destroy.json".equals(interfaceString)) {
                                            final Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    delTimeLine(queue);
                                                }};
                                                pool.execute(runnable);
                                            }
    }

    /**
     * Sends only group_content from the stored group JSON, then asks for a group refresh. That
     * refresh fetches only if the queue table is empty when it runs.
     */
    public synchronized void addPatientGroup(Queue queue) {
        String data = queue.getSend_data();
        PatientGroup patientGroup = gson.fromJson(data, PatientGroup.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("group_content", patientGroup.getGroup_content());
        netWorkUtil(queue.getInterface_id(), map, queue);
        updatePatientGroup();//插入更新患者组
    }

    /**
     * Moves a patient to a group by sending patient_id and patient_group from the stored Patient
     * JSON. Appending "" turns each value into text, so a null field is sent as the word null.
     */
    public synchronized void changeTr(Queue queue) {
        String data = queue.getSend_data();
        Patient patient = gson.fromJson(data, Patient.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("patient_id", patient.getId() + "");
        map.put("patient_group", patient.getPatient_group() + "");
        netWorkUtil(queue.getInterface_id(), map, queue);
        updatePatientsAndPatientGroups();//插入更新患者组和患者
    }

    /**
     * Deletes a group on the server by its id, sent as text, then refreshes patients and groups
     * when online.
     */
    public synchronized void delPatientGroup(Queue queue) {
        String data = queue.getSend_data();
        PatientGroup patientGroup = gson.fromJson(data, PatientGroup.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", patientGroup.getId() + "");
        netWorkUtil(queue.getInterface_id(), map, queue);
        updatePatientsAndPatientGroups();//插入更新患者组和患者
    }

    /**
     * Two posts come from one row and share its stored row. The second goes under a copy of this
     * queue object, so the first one's in-flight mark doesn't stop it.
     */
    public synchronized void editPatientInfo(Queue queue) {
        String data = queue.getSend_data();
        Patient patient = gson.fromJson(data, Patient.class);
        // First body holds the personal fields plus patient_id and goes to this row's own
        // interface.
        Map<String, String> map = new HashMap<String, String>();
        map.put("gender", patient.getGender() + "");
        map.put("birthday", patient.getBirthday() + "");
        map.put("marriage", patient.getMarriage() + "");
        map.put("address", patient.getAddress() + "");
        map.put("email", patient.getEmail() + "");
        map.put("contact", patient.getContact() + "");
        map.put("contact_phone", patient.getContact_phone() + "");
        map.put("allergy_history", patient.getAllergy_history() + "");
        map.put("patient_id", patient.getId() + "");
        // Second body holds only the group assignment and goes to change_tr.json.
        Map<String, String> mapg = new HashMap<String, String>();
        mapg.put("patient_group", patient.getPatient_group() + "");
        mapg.put("patient_id", patient.getId() + "");
        netWorkUtil(queue.getInterface_id(), map, queue);
        // The copy keeps this row's id and original interface_id, so both callbacks act on the
        // same row id. clearInFlight removes the first listed entry with that id, whichever reply
        // arrives.
        netWorkUtil("change_tr.json", mapg, new Queue(queue.getId(), queue.getEntityId(), queue.getInterface_id(),
                queue.getSend_data(), queue.getUploadCount()));
        updatePatientsAndPatientGroups();//插入更新患者组和患者
    }

    /** Marks this queue object as in flight; false when it already is. */
    private boolean markInFlight(Queue queue) {
        // Check and add run under one lock, so two threads cannot both mark the same object.
        synchronized (queuesList) {
            if (queuesList.contains(queue)) {
                return false;
            }
            queuesList.add(queue);
            return true;
        }
    }

    /** Clears the in-flight mark of the queue row with this id. */
    private void clearInFlight(Queue queue) {
        synchronized (queuesList) {
            // Matches by id, not identity, and removes only the first match.
            for (int i = 0; i < queuesList.size(); i++) {
                if (queuesList.get(i).getId().equals(queue.getId())) {
                    queuesList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Uploads through WorkManagementDaoImpl.createCaseHistories instead of netWorkUtil; that call
     * returns its result directly, so the row is handled here and not in a Volley callback. It
     * uses the same existence check, in-flight mark and second check as netWorkUtil.
     */
    public synchronized void addMedicalRecord(Queue queue) {
        Log.e(TAG, "addMedicalRecord:start");
        if (!isQueue(queue)) {
            Log.e(TAG, "addMedicalRecord:finish");
            return;//控制队列中的信息只上传一次
        }
        if (!markInFlight(queue)) {
            return;
        }
        try {
            String data = queue.getSend_data();
            MedicalRecord medicalRecord = gson.fromJson(data, MedicalRecord.class);
            WorkManagementDaoImpl workManagementDaoImpl = WorkManagementDaoImpl.getinstance(context);
            if (!isQueue(queue)) {
                return;
            }
            String patient_id = medicalRecord.getPatient_id();
            boolean isCreate = workManagementDaoImpl.createCaseHistories(context, medicalRecord.getRecord_time(),
                    medicalRecord.getReports(), medicalRecord.getRemark(), patient_id);
            if (isCreate) {
                // The row is deleted before the timeline refresh, since updateTimeLine fetches
                // only when the queue table is empty.
                queueDaoImpl.delQueue(queue);
                updateTimeLine(patient_id);
            }
            // Released whether or not the record was created, so a false result leaves the row for
            // the next pass.
            clearInFlight(queue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "addMedicalRecord:finish");
    }

    /**
     * True while QueueDaoImpl.readQueue still finds a stored row for this entry. The upload paths
     * call it before and after marking, so an entry already deleted by a finished upload is
     * skipped.
     */
    private boolean isQueue(Queue queue) {
        Queue queueNew = QueueDaoImpl.getInstance(context).readQueue(queue);
        if (queueNew == null || "".equals(queueNew)) {
            return false;
        }
        return true;
    }

    /**
     * Posts patient_id, followup_begintime, follow_ups and remark from the stored Follow JSON,
     * then asks for that patient's timeline to be re-fetched.
     */
    public synchronized void addFollow(Queue queue) {
        Log.e(TAG, "addFollow:start");
        String data = queue.getSend_data();
        Follow follow = gson.fromJson(data, Follow.class);
        Map<String, String> map = new HashMap<String, String>();
        String patient_id = follow.getPatient_id();
        map.put("patient_id", patient_id);
        map.put("followup_begintime", follow.getFollowup_begintime());
        map.put("follow_ups", follow.getFollow_ups());
        map.put("remark", follow.getRemark());
        netWorkUtil(queue.getInterface_id(), map, queue);
        updateTimeLine(patient_id);
        Log.e(TAG, "addFollow:finish");
    }

    public synchronized void addAppointment(Queue queue) {
        Log.e(TAG, "addAppointment:start");
        String data = queue.getSend_data();
        Appointment appointment = gson.fromJson(data, Appointment.class);
        Map<String, String> map = new HashMap<String, String>();
        String patient_id = appointment.getPatient_id();
        map.put("patient_id", patient_id);
        map.put("todo_time", appointment.getTodo_time());
        map.put("remark", appointment.getRemark());
        netWorkUtil(queue.getInterface_id(), map, queue);
        updateTimeLine(patient_id);
        Log.e(TAG, "addAppointment:finish");
    }

    /**
     * Posts nine chemotherapy fields, patient_id included, read as strings from the stored
     * Chemotherapy JSON, then requests that patient's timeline.
     */
    public synchronized void addChemotherapy(Queue queue) {
        Log.e(TAG, "addChemotherapy:start");
        String data = queue.getSend_data();
        Chemotherapy chemotherapy = gson.fromJson(data, Chemotherapy.class);
        Map<String, String> map = new HashMap<String, String>();
        String patient_id = chemotherapy.getPatient_id();
        map.put("patient_id", patient_id);
        map.put("scheme_name", chemotherapy.getScheme_name());
        map.put("start_time", chemotherapy.getStart_time());
        map.put("delivery_cycle", chemotherapy.getDelivery_cycle());
        map.put("cycle_number", chemotherapy.getCycle_number());
        map.put("surface_area", chemotherapy.getSurface_area());
        map.put("creatinine_clearance_rate", chemotherapy.getCreatinine_clearance_rate());
        map.put("medicine", chemotherapy.getMedicine());
        map.put("remark", chemotherapy.getRemark());
        netWorkUtil(queue.getInterface_id(), map, queue);
        updateTimeLine(patient_id);
        Log.e(TAG, "addChemotherapy:finish");
    }

    /**
     * Sends a broadcast for this action with a health_id extra of -1; it runs after a patient's
     * timeline rows have been replaced.
     */
    private void getTimeLine() {
        Log.e(TAG, "getTimeLine:start");
        Intent intent = new Intent();
        intent.setAction("cn.etzmico.broadcastreceiverregister.healthrecordactivity.SENDBROADCAST");
        int health_id = -1;
        intent.putExtra("health_id", health_id);
        context.sendBroadcast(intent);
        Log.e(TAG, "getTimeLine:finish");
    }

    /**
     * Asks the server to delete one timeline record by its id; unlike the add handlers, it
     * requests no refresh afterwards.
     */
    public synchronized void delTimeLine(Queue queue) {
        Log.e(TAG, "delTimeLine:start");
        String data = queue.getSend_data();
        TimeLine timeLine = gson.fromJson(data, TimeLine.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", timeLine.getId() + "");
        netWorkUtil(queue.getInterface_id(), map, queue);
        Log.e(TAG, "delTimeLine:finish");
    }

    /**
     * Re-fetches all patient groups only when the queue table is empty at call time; otherwise
     * nothing is requested. On a non-empty reply it replaces every local group and broadcasts
     * getallpatientandgroup. An empty reply or a request error leaves the local groups as they
     * were.
     */
    public synchronized void updatePatientGroup() {
        Log.e(TAG, "updatePatientGroup:start");
        List<Queue> queues = QueueDaoImpl.getInstance(context).readAllQueue();
        if (queues.size() <= 0) {
            String urlString = "https://api.clinic-sync.example/get_patient_groups.json?remember_token="
                    + AppClient.remember_token + HttpUtil.versionAndSystem;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            // Returns before anything local is deleted.
                            if (result == null || "".equals(result)) {
                                return;
                            }
                            List<PatientGroup> listPatientGroups = EntityFromJson.getinstance().getPatientGroups(result);
                            // Deletes before inserting, so groups gone from the server do not
                            // remain; a reply that parses to no groups leaves the table empty.
                            PatientGroupDaoImpl.getInstance(context).deleteAllPatientGroup();
                            for (int j = 0; j < listPatientGroups.size(); j++) {
                                PatientGroup patientGroup = listPatientGroups.get(j);
                                PatientGroupDaoImpl.getInstance(context).addPatientGroup(patientGroup);
                            }
                            Intent intent = new Intent("getallpatientandgroup");
                            context.sendBroadcast(intent);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            requestQueue.add(stringRequest);
        }
        Log.e(TAG, "updatePatientGroup:finish");
    }

    /**
     * Uses the same empty-queue gate and fetches the records of patient_id, which is appended to
     * the query as given.
     */
    public synchronized void updateTimeLine(final String patient_id) {
        Log.e(TAG, "updateTimeLine:start");
        List<Queue> queues = QueueDaoImpl.getInstance(context).readAllQueue();
        if (queues.size() <= 0) {
            String urlString = "https://api.clinic-sync.example/records.json?remember_token="
                    + AppClient.remember_token
                    + "&id=" + patient_id + HttpUtil.versionAndSystem;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            if (result == null || "".equals(result)) {
                                return;
                            }
                            // This patient's stored rows are removed one by one before the fetched
                            // ones are inserted, so the local set follows the reply.
                            List<TimeLine> listTimeLine = TimeLineDaoImpl.getInstance(context).readAllTimeLinesByPatientId(patient_id);
                            for (int i = 0; i < listTimeLine.size(); i++) {
                                TimeLineDaoImpl.getInstance(context).deleteByTimeLine(listTimeLine.get(i));
                            }
                            List<TimeLine> listPatientGroups = EntityFromJson.getinstance().getTimeLines(result);
                            TimeLine timeLine = new TimeLine();
                            timeLine.setPatient_id(patient_id);
                            for (int j = 0; j < listPatientGroups.size(); j++) {
                                TimeLine timeLine1 = listPatientGroups.get(j);
                                TimeLineDaoImpl.getInstance(context).addTimeLine(timeLine1);
                            }
                            // Broadcasts only after all inserts, so receivers see the new rows.
                            getTimeLine();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            requestQueue.add(stringRequest);
        }
        Log.e(TAG, "updateTimeLine:finish");
    }

    /**
     * Same gate and replace-all steps as updatePatientGroup, applied to the patient table, with
     * the same getallpatientandgroup broadcast.
     */
    public synchronized void updatePatients() {
        Log.e(TAG, "updatePatients:start");
        List<Queue> queues = QueueDaoImpl.getInstance(context).readAllQueue();
        if (queues.size() <= 0) {
            String urlString = "https://api.clinic-sync.example/trfriends.json?remember_token="
                    + AppClient.remember_token + HttpUtil.versionAndSystem;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            if (result == null || "".equals(result)) {
                                return;
                            }
                            List<Patient> listPatients = EntityFromJson.getinstance().getPatients(result);
                            PatientDaoImpl.getInstance(context).deleteAllPatient();
                            for (int j = 0; j < listPatients.size(); j++) {
                                Patient patient = listPatients.get(j);
                                PatientDaoImpl.getInstance(context).addPatient(patient);
                            }
                            Intent intent = new Intent("getallpatientandgroup");
                            context.sendBroadcast(intent);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            requestQueue.add(stringRequest);
        }
        Log.e(TAG, "updatePatients:start");
    }

    /**
     * Checks connectivity, then queues the patient fetch before the group fetch. Volley may finish
     * them in either order, and each sends its own broadcast, so a receiver can see one table
     * updated before the other.
     */
    public synchronized void updatePatientsAndPatientGroups() {
        Log.e(TAG, "updatePatientsAndPatientGroups:start");
        NetWorkUtils uitls = new NetWorkUtils();
        final boolean isConnect = uitls.isNetworkConnected(context);
        if (isConnect) {
            updatePatients();//先更新患者
            updatePatientGroup();//再更新患者组
        }
        Log.e(TAG, "updatePatientsAndPatientGroups:finish");
    }

    //获取cpu核心数
    private int getNumCores() {
        // Counts entries under /sys/devices/system/cpu whose whole name is cpu followed by one
        // digit; names such as cpufreq do not match. If the listing fails, for example when
        // listFiles returns null, the exception is caught and 1 is returned.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Refresh entry point; it uploads nothing and, like the method it calls, does nothing while
     * offline.
     */
    public void tongbuAllData() {
        updatePatientsAndPatientGroups();//先更新所有的患者信息和患者组
    }

    /**
     * interfaceId must already be a complete address; only the version suffix is appended. The
     * reply is checked for being empty and not used otherwise.
     */
    public void getDataByurl(String interfaceId) {
        String urlString = interfaceId + HttpUtil.versionAndSystem;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (result == null || "".equals(result)) {
                            return;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(stringRequest);
    }
}

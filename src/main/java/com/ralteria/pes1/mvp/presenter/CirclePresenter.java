/*
 * Loads pages of circle posts from an HTTP service and passes them to a CircleContract.View, and
 * turns like, comment and delete results from CircleModel into view updates. The three loaders
 * share one scheme. loadType 1 fetches page 1 and resets page, loadType 2 raises page and fetches
 * the next 20 items, and a failure reaches the view as code 3 along with whatever list was last
 * stored. The type preference, read once in the constructor, and jobTitle, read on each load,
 * choose which identity parameters are sent. page and list are shared by every loader and callback
 * on an instance, and total is static, so it is shared across instances. A rejected token clears
 * saved login keys and opens LoginActivity2.
 */
package com.ralteria.pes1.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.bean.CommentConfig;
import com.ralteria.pes1.bean.Yuanquan;
import com.ralteria.pes1.listener.IDataRequestListener;
import com.ralteria.pes1.mvp.contract.CircleContract;
import com.ralteria.pes1.mvp.modle.CircleModel;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every network callback reads and writes the fields below, so one instance should drive one list
 * on screen. Call recycle to detach it from its view.
 */
public class CirclePresenter implements CircleContract.Presenter {

    /**
     * Account kind, read once in the constructor. The value 1 sends uid and marks likes and
     * comments as coming from a user. Any other value sends hid and marks them as coming from a
     * teacher. A later change to the stored preference is not seen by an existing instance.
     */
    int type;
    /**
     * Handles delete, like and comment actions. Each call passes the model only a listener, and
     * that listener updates the view on success.
     */
    private CircleModel circleModel;
    /**
     * Receives every result. recycle sets it to null, and each callback checks for null, so
     * responses that arrive after recycle update nothing.
     */
    private CircleContract.View view;
    /**
     * Last page of items stored by a callback, or the empty list stored when no more pages exist.
     * Failure paths send this same reference to the view with code 3. It is null until the first
     * success and afterwards holds the previous page rather than an empty one.
     */
    private List<Yuanquan> list;
    /**
     * Singleton preference store that supplies the token, uid, teamID, sid, nid, jobTitle and
     * nickname values used in requests and in beans built locally.
     */
    AppSharedPreferences sharedPreferences;
    /**
     * Stored job title. It is re-read at the start of every load, so the branch taken follows the
     * current preference rather than the value at construction.
     */
    String jobtitle;
    /**
     * Item count from the last successful refresh in loadData; no other method writes it. It is
     * static, so every instance reads and overwrites the same value. It starts at 0, which makes
     * loadData's next-page guard fail until a refresh succeeds.
     */
    public static int total;
    /**
     * Last page number requested, counting from 1. Refreshes set it to 1, next-page calls raise it
     * before sending, and request errors or empty pages lower it again. It is shared by loadData,
     * loadData1 and loadData2 on this instance.
     */
    public int page = 1;

    /**
     * Create the presenter only after login data is stored, because the type preference is read
     * here and never again.
     */
    public CirclePresenter(CircleContract.View view) {
        sharedPreferences = AppSharedPreferences.getInstance();
        // getParam returns Object and is cast to int, so the stored value must be an Integer. The
        // default 0 is not 1, so it selects the hid-based branches.
        type = (int) sharedPreferences.getParam("type", 0);
        this.circleModel = new CircleModel();
        this.view = view;
    }


    /**
     * Fetches the circles2 feed. loadType 1 reloads page 1. loadType 2 fetches the next page only
     * while total shows more items exist. Any other value does nothing. The method returns at
     * once. Results arrive in the xUtils callbacks, which report success with the same loadType
     * and failure with 3. context is used only to open the login screen and finish itself when the
     * token is rejected.
     */
    @Override
    public void loadData(final int loadType, final Activity context) {
        // Read on each call because the branches below compare it.
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        if (loadType == 1) {
            // type 1 accounts send uid, tid and sid. Other accounts send hid and tid, and only the
            // job-title branch below adds nid.
            if (type == 1) {
                RequestParams params = new RequestParams("http://api.example:8088/api/cc/circles2");
                // When no token is stored, the header falls back to "1", so the request is still
                // sent and the reply's status decides the outcome.
                params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
                params.addParameter("sid", sharedPreferences.getParam("sid", 0));
                // pageSize 20 must stay equal to the 20 in the next-page guard, which compares
                // total with page * 20.
                params.addParameter("pageNumber", 1);
                params.addParameter("pageSize", 20);

                // Reset before the request goes out rather than in onSuccess, so even a failed
                // refresh leaves paging restarted at 1.
                page = 1;
                // Asynchronous GET. The anonymous callback can use loadType and context only
                // because both are declared final.
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("圆圈", result);
                        try {
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(result);
                            // Only the exact status "success" counts as success. A missing status
                            // key throws JSONException and ends in the catch below.
                            if (object.getString("status").equals("success")) {
                                JSONObject data = (JSONObject) object.get("data");
                                JSONArray content = (JSONArray) data.get("content");
                                // Stored in the static total for the next-page guard. For example,
                                // total 45 allows pages 2 and 3 and then stops, since 45 > 60 is
                                // false.
                                total = data.getInt("total");
                                list = new ArrayList<>();
                                // The TypeToken subclass carries the generic List<Yuanquan> type
                                // to Gson. An empty content array gives an empty list, which still
                                // reaches the view.
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                // The view gets loadType 1, so it can tell this fresh first page
                                // from an appended one.
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } else {
                                // The failure reason is read from data.errMsg. If data or errMsg
                                // is missing, the lookup throws JSONException, and the catch
                                // reports code 3 instead.
                                String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                // This exact errMsg text is the only case handled as a rejected
                                // token. Every other failure message becomes code 3.
                                if (errMsg.equals("Token验证失败")) {

                                    // Only these four keys are removed. uid, type, teamID and the
                                    // other preferences stay, and the view gets no callback for
                                    // this outcome.
                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");

                                    // Opens the login screen from the activity given to loadData,
                                    // then finishes that activity. This still runs after recycle,
                                    // because it does not depend on view.
                                    Intent intent = new Intent(context, LoginActivity2.class);
                                    context.startActivity(intent);
                                    context.finish();
                                } else {
                                    if (view != null) {
                                        // Code 3 signals failure. list is the field, so the view
                                        // gets the last stored page, or null before any success,
                                        // rather than an empty list.
                                        view.update2loadData(3, list);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or missing keys end here and are reported to the view
                            // as a failure, the same as a request error.
                            e.printStackTrace();
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Called by xUtils when the request fails. It is reported as code 3, and
                        // page stays at the 1 set before sending.
                        Log.e("圆圈错误", ex.toString());
                        if (view != null) {
                            view.update2loadData(3, list);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // For accounts other than type 1, the job title picks the parameters. The title
                // compared here adds nid to hid and tid, while any other title sends only hid and
                // tid.
                if (jobtitle.equals("园长")) {
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/circles2");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    // These accounts send their stored uid under the name hid.
                    params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                    params.addParameter("pageNumber", 1);
                    params.addParameter("nid", sharedPreferences.getParam("nid", 0));
                    params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
                    params.addParameter("pageSize", 20);

                    page = 1;
                    // Handled the same way as the type 1 branch: success stores total and list, a
                    // rejected token leads to login, and anything else is code 3.
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("圆圈", result);
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);
                                if (object.getString("status").equals("success")) {
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    // total is overwritten by whichever refresh finishes last,
                                    // across all branches and all instances.
                                    total = data.getInt("total");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } else {
                                    String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                    if (errMsg.equals("Token验证失败")) {

                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");

                                        Intent intent = new Intent(context, LoginActivity2.class);
                                        context.startActivity(intent);
                                        context.finish();
                                    } else {
                                        if (view != null) {
                                            view.update2loadData(3, list);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈错误", ex.toString());
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // The same request as the branch above, without nid.
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/circles2");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                    params.addParameter("pageNumber", 1);
                    params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
                    params.addParameter("pageSize", 20);

                    page = 1;
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("圆圈", result);
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);
                                if (object.getString("status").equals("success")) {
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    // This branch also sets total, so the next-page guard works
                                    // for these accounts too.
                                    total = data.getInt("total");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } else {
                                    String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                    if (errMsg.equals("Token验证失败")) {

                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");

                                        Intent intent = new Intent(context, LoginActivity2.class);
                                        context.startActivity(intent);
                                        context.finish();
                                    } else {
                                        if (view != null) {
                                            view.update2loadData(3, list);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈错误", ex.toString());
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        } else if (loadType == 2) {
            // Next page. Both account kinds check total against the items already loaded before
            // sending anything.
            if (type == 1) {
                // page * 20 is the count already loaded. With total 45: at page 1, 45 > 20, so
                // page 2 is fetched; at page 2, 45 > 40, so page 3 is fetched; at page 3, 45 > 60
                // fails, so the else below sends an empty list without a request.
                if (total > page * 20) {
                    // Raised before the request so that pageNumber below is the new page, and the
                    // callbacks undo it on error or an empty page. A second call made before the
                    // first response would raise it again, so wait for the callback before asking
                    // for more.
                    page++;
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/circles2");
                    // The same singleton as the field, fetched again into a local.
                    AppSharedPreferences c = AppSharedPreferences.getInstance();
                    params.addHeader("token", (String) c.getParam("token", "1"));
                    params.addParameter("uid", c.getParam("uid", 0));
                    params.addParameter("tid", c.getParam("teamID", 0));
                    params.addParameter("sid", c.getParam("sid", 0));
                    // Carries the page just raised, so the first next-page call after a refresh
                    // sends 2.
                    params.addParameter("pageNumber", page);
                    params.addParameter("pageSize", 20);

                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("圆圈更多家长", result);
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);

                                // Here only status "fail" counts as failure; any other value falls
                                // through to parsing, whereas the refresh requires "success".
                                // There is no token check on this path, and page keeps its
                                // increment after a "fail" reply.
                                if (object.getString("status").equals("fail")) {
                                    if (view != null)
                                        view.update2loadData(3, list);
                                    return;
                                }
                                JSONObject data = (JSONObject) object.get("data");
                                JSONArray content = (JSONArray) data.get("content");
                                list = new ArrayList<>();
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                // An empty page means nothing more came back, so page is lowered
                                // to the last page that held items. The empty list is still passed
                                // to the view.
                                if (list.size() == 0) {
                                    page--;
                                }
                                // The view gets loadType 2, so it can tell this page from a
                                // refresh.
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } catch (JSONException e) {
                                // A parse error is only printed. The view gets no callback, and
                                // page keeps its increment.
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈更多家长错误", ex.toString());
                            // Undoes the increment so the next attempt asks for the same page. For
                            // example, if page 3 fails, page returns to 2 and the next call
                            // requests 3 again.
                            page--;
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                } else {
                    // No request is made once every item is loaded. The view gets an empty list
                    // with loadType 2, and list is emptied only while a view is attached.
                    if (view != null) {
                        list = new ArrayList<>();
                        view.update2loadData(loadType, list);
                    }
                }
            } else {
                // The same guard for accounts other than type 1. page is raised before the
                // job-title test, so both requests below use the new value.
                if (total > page * 20) {
                    page++;
                    if (jobtitle.equals("园长")) {
                        RequestParams params = new RequestParams("http://api.example:8088/api/cc/circles2");
                        AppSharedPreferences c = AppSharedPreferences.getInstance();
                        params.addHeader("token", (String) c.getParam("token", "1"));
                        params.addParameter("tid", c.getParam("teamID", 0));
                        params.addParameter("hid", c.getParam("uid", 0));
                        // nid is added only in the compared-title branch, matching the refresh.
                        params.addParameter("nid", c.getParam("nid", 0));
                        params.addParameter("pageNumber", page);
                        params.addParameter("pageSize", 20);
                        x.http().get(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("圆圈", result);
                                try {
                                    Gson gson = new Gson();
                                    JSONObject object = new JSONObject(result);

                                    // The same "fail"-only check as the type 1 next-page path. A
                                    // parse error in this callback is likewise only printed.
                                    if (object.getString("status").equals("fail")) {
                                        if (view != null)
                                            view.update2loadData(3, list);
                                        return;
                                    }
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    // An empty page lowers page back, keeping the next call on the
                                    // same page number.
                                    if (list.size() == 0) {
                                        page--;
                                    }
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.e("圆圈更多园丁错误", ex.toString());
                                // Rolls back the increment after a failed request, then reports
                                // code 3.
                                page--;
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        // Sends no nid, matching the refresh's default branch.
                        RequestParams params = new RequestParams("http://api.example:8088/api/cc/circles2");
                        AppSharedPreferences c = AppSharedPreferences.getInstance();
                        params.addHeader("token", (String) c.getParam("token", "1"));
                        params.addParameter("tid", c.getParam("teamID", 0));
                        params.addParameter("hid", c.getParam("uid", 0));
                        params.addParameter("pageNumber", page);
                        params.addParameter("pageSize", 20);
                        x.http().get(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("圆圈", result);
                                try {
                                    Gson gson = new Gson();
                                    JSONObject object = new JSONObject(result);

                                    if (object.getString("status").equals("fail")) {
                                        if (view != null)
                                            view.update2loadData(3, list);
                                        return;
                                    }
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    if (list.size() == 0) {
                                        page--;
                                    }
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.e("圆圈更多园丁错误", ex.toString());
                                page--;
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                } else {
                    // Here list is emptied before the view check, so it is cleared even when no
                    // view is attached.
                    list = new ArrayList<>();
                    if (view != null) {
                        view.update2loadData(loadType, list);
                    }
                }


            }

        }
    }


    /**
     * Fetches personRecord entries, parsed as Yuanquan items, using loadData's scheme: 1
     * refreshes, 2 fetches the next page and 3 reports failure. It sends a type parameter of 1 for
     * type 1 accounts and 2 otherwise. It never reads or checks total, so every next-page call
     * sends a request and relies on an empty reply to undo the increment. It shares page and list
     * with the other loaders on this instance.
     */
    public void loadData1(final int loadType, final Activity context) {
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        if (loadType == 1) {
            if (type == 1) {
                // type 1 accounts send uid and nid together with request type 1.
                RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                params.addParameter("nid", sharedPreferences.getParam("nid", 0));
                // A request parameter, separate from the type field that chose this branch.
                params.addParameter("type", 1);
                params.addParameter("pageNumber", 1);
                params.addParameter("pageSize", 20);

                page = 1;
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("圆圈", result);
                        try {
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(result);
                            if (object.getString("status").equals("success")) {
                                JSONObject data = (JSONObject) object.get("data");
                                JSONArray content = (JSONArray) data.get("content");
                                // Unlike loadData, total is not read from this response, so the
                                // static total keeps whatever loadData last stored.
                                list = new ArrayList<>();
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } else {
                                String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                if (errMsg.equals("Token验证失败")) {

                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");

                                    Intent intent = new Intent(context, LoginActivity2.class);
                                    context.startActivity(intent);
                                    context.finish();
                                } else {
                                    if (view != null) {
                                        view.update2loadData(3, list);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("圆圈错误", ex.toString());
                        if (view != null) {
                            view.update2loadData(3, list);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // Both job-title branches send the same parameters: hid, nid, type 2 and the
                // paging values.
                if (jobtitle.equals("园长")) {
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                    params.addParameter("nid", sharedPreferences.getParam("nid", 0));
                    params.addParameter("pageNumber", 1);
                    params.addParameter("type", 2);
                    params.addParameter("pageSize", 20);

                    // Resets the page field shared with loadData, so a later loadData next-page
                    // call continues counting from 1.
                    page = 1;
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("圆圈", result);
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);
                                if (object.getString("status").equals("success")) {
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } else {
                                    String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                    if (errMsg.equals("Token验证失败")) {

                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");

                                        Intent intent = new Intent(context, LoginActivity2.class);
                                        context.startActivity(intent);
                                        context.finish();
                                    } else {
                                        if (view != null) {
                                            view.update2loadData(3, list);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈错误", ex.toString());
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                    params.addParameter("nid", sharedPreferences.getParam("nid", 0));
                    params.addParameter("pageNumber", 1);
                    params.addParameter("type", 2);
                    params.addParameter("pageSize", 20);

                    page = 1;
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("圆圈", result);
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);
                                if (object.getString("status").equals("success")) {
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } else {
                                    String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                    if (errMsg.equals("Token验证失败")) {

                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");

                                        Intent intent = new Intent(context, LoginActivity2.class);
                                        context.startActivity(intent);
                                        context.finish();
                                    } else {
                                        if (view != null) {
                                            view.update2loadData(3, list);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈错误", ex.toString());
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        } else if (loadType == 2) {
            // There is no total check here. Every call sends a request, and an empty reply lowers
            // page back.
            if (type == 1) {
                // Starts from whatever the last refresh by any loader on this instance left in
                // page.
                page++;
                RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                AppSharedPreferences c = AppSharedPreferences.getInstance();
                params.addHeader("token", (String) c.getParam("token", "1"));
                params.addParameter("uid", c.getParam("uid", 0));
                params.addParameter("nid", c.getParam("nid", 0));
                params.addParameter("type", 1);
                params.addParameter("pageNumber", page);
                params.addParameter("pageSize", 20);

                // Handled like loadData's next-page callback: only status "fail" is a failure, and
                // a parse error is only printed.
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("圆圈更多家长", result);
                        try {
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(result);

                            if (object.getString("status").equals("fail")) {
                                if (view != null)
                                    view.update2loadData(3, list);
                                return;
                            }
                            JSONObject data = (JSONObject) object.get("data");
                            JSONArray content = (JSONArray) data.get("content");
                            list = new ArrayList<>();
                            list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                            }.getType());
                            // An empty page lowers page, so repeated calls keep requesting the
                            // same next page. For example, if page 3 comes back empty, page
                            // returns to 2 and the next call asks for 3 again.
                            if (list.size() == 0) {
                                page--;
                            }
                            if (view != null)
                                view.update2loadData(loadType, list);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("圆圈更多家长错误", ex.toString());
                        // Rolls back after a failed request so that the page number is retried.
                        page--;
                        if (view != null) {
                            view.update2loadData(3, list);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // Raised before the job-title test, so both branches send the new page.
                page++;
                if (jobtitle.equals("园长")) {
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    AppSharedPreferences c = AppSharedPreferences.getInstance();
                    params.addHeader("token", (String) c.getParam("token", "1"));
                    params.addParameter("type", 2);
                    params.addParameter("hid", c.getParam("uid", 0));
                    params.addParameter("nid", c.getParam("nid", 0));
                    params.addParameter("pageNumber", page);
                    params.addParameter("pageSize", 20);
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Unlike the type 1 path, this callback does not log the response.
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);

                                if (object.getString("status").equals("fail")) {
                                    if (view != null)
                                        view.update2loadData(3, list);
                                    return;
                                }
                                JSONObject data = (JSONObject) object.get("data");
                                JSONArray content = (JSONArray) data.get("content");
                                list = new ArrayList<>();
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                if (list.size() == 0) {
                                    page--;
                                }
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈更多园丁错误", ex.toString());
                            page--;
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // Parameters are identical to the branch above.
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    AppSharedPreferences c = AppSharedPreferences.getInstance();
                    params.addHeader("token", (String) c.getParam("token", "1"));
                    params.addParameter("type", 2);
                    params.addParameter("hid", c.getParam("uid", 0));
                    params.addParameter("nid", c.getParam("nid", 0));
                    params.addParameter("pageNumber", page);
                    params.addParameter("pageSize", 20);
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);

                                if (object.getString("status").equals("fail")) {
                                    if (view != null)
                                        view.update2loadData(3, list);
                                    return;
                                }
                                JSONObject data = (JSONObject) object.get("data");
                                JSONArray content = (JSONArray) data.get("content");
                                list = new ArrayList<>();
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                if (list.size() == 0) {
                                    page--;
                                }
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈更多园丁错误", ex.toString());
                            page--;
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Like loadData1, but adds the caller's content string as the content request parameter, and
     * no branch sends nid. As in loadData1, total is neither read nor checked. content is not
     * stored, so the caller must pass the same string on each next-page call; a different one is
     * sent with the current page number.
     */
    public void loadData2(final int loadType, final Activity context, String content) {
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        if (loadType == 1) {
            if (type == 1) {
                RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                params.addParameter("type", 1);
                // The method's content argument. Inside the callbacks, the name content refers to
                // a local JSONArray instead.
                params.addParameter("content", content);
                params.addParameter("pageNumber", 1);
                params.addParameter("pageSize", 20);

                page = 1;
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("圆圈", result);
                        try {
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(result);
                            if (object.getString("status").equals("success")) {
                                JSONObject data = (JSONObject) object.get("data");
                                // This local JSONArray shadows the method's content parameter
                                // inside onSuccess, so the caller's string cannot be reached here.
                                JSONArray content = (JSONArray) data.get("content");
                                list = new ArrayList<>();
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } else {
                                String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                if (errMsg.equals("Token验证失败")) {

                                    sharedPreferences.remove("code");
                                    sharedPreferences.remove("nikename");
                                    sharedPreferences.remove("token");
                                    sharedPreferences.remove("list");

                                    Intent intent = new Intent(context, LoginActivity2.class);
                                    context.startActivity(intent);
                                    context.finish();
                                } else {
                                    if (view != null) {
                                        view.update2loadData(3, list);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("圆圈错误", ex.toString());
                        if (view != null) {
                            view.update2loadData(3, list);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // Both job-title branches send hid, content, type 2 and the paging values.
                if (jobtitle.equals("园长")) {
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                    params.addParameter("pageNumber", 1);
                    params.addParameter("content", content);
                    params.addParameter("type", 2);
                    params.addParameter("pageSize", 20);

                    page = 1;
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("圆圈", result);
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);
                                if (object.getString("status").equals("success")) {
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } else {
                                    String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                    if (errMsg.equals("Token验证失败")) {

                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");

                                        Intent intent = new Intent(context, LoginActivity2.class);
                                        context.startActivity(intent);
                                        context.finish();
                                    } else {
                                        if (view != null) {
                                            view.update2loadData(3, list);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈错误", ex.toString());
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                    params.addParameter("pageNumber", 1);
                    params.addParameter("content", content);
                    params.addParameter("type", 2);
                    params.addParameter("pageSize", 20);

                    page = 1;
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("圆圈", result);
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);
                                if (object.getString("status").equals("success")) {
                                    JSONObject data = (JSONObject) object.get("data");
                                    JSONArray content = (JSONArray) data.get("content");
                                    list = new ArrayList<>();
                                    list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                    }.getType());
                                    if (view != null)
                                        view.update2loadData(loadType, list);
                                } else {
                                    String errMsg = ((JSONObject) object.get("data")).getString("errMsg");
                                    if (errMsg.equals("Token验证失败")) {

                                        sharedPreferences.remove("code");
                                        sharedPreferences.remove("nikename");
                                        sharedPreferences.remove("token");
                                        sharedPreferences.remove("list");

                                        Intent intent = new Intent(context, LoginActivity2.class);
                                        context.startActivity(intent);
                                        context.finish();
                                    } else {
                                        if (view != null) {
                                            view.update2loadData(3, list);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.update2loadData(3, list);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈错误", ex.toString());
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        } else if (loadType == 2) {
            if (type == 1) {
                // No total check, as in loadData1. An empty reply or a request error undoes this
                // increment.
                page++;
                RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                AppSharedPreferences c = AppSharedPreferences.getInstance();
                params.addHeader("token", (String) c.getParam("token", "1"));
                params.addParameter("uid", c.getParam("uid", 0));
                params.addParameter("type", 1);
                // Must match the content used for the refresh, or the page number no longer refers
                // to the same results.
                params.addParameter("content", content);
                params.addParameter("pageNumber", page);
                params.addParameter("pageSize", 20);

                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("圆圈更多家长", result);
                        try {
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(result);

                            if (object.getString("status").equals("fail")) {
                                if (view != null)
                                    view.update2loadData(3, list);
                                return;
                            }
                            JSONObject data = (JSONObject) object.get("data");
                            JSONArray content = (JSONArray) data.get("content");
                            list = new ArrayList<>();
                            list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                            }.getType());
                            if (list.size() == 0) {
                                page--;
                            }
                            if (view != null)
                                view.update2loadData(loadType, list);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("圆圈更多家长错误", ex.toString());
                        page--;
                        if (view != null) {
                            view.update2loadData(3, list);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // Raised before branching, so both requests send the new page.
                page++;
                if (jobtitle.equals("园长")) {
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    AppSharedPreferences c = AppSharedPreferences.getInstance();
                    params.addHeader("token", (String) c.getParam("token", "1"));
                    params.addParameter("type", 2);
                    params.addParameter("content", content);
                    params.addParameter("hid", c.getParam("uid", 0));
                    params.addParameter("pageNumber", page);
                    params.addParameter("pageSize", 20);
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // This path does not log the response.
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);

                                if (object.getString("status").equals("fail")) {
                                    if (view != null)
                                        view.update2loadData(3, list);
                                    return;
                                }
                                JSONObject data = (JSONObject) object.get("data");
                                JSONArray content = (JSONArray) data.get("content");
                                list = new ArrayList<>();
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                if (list.size() == 0) {
                                    page--;
                                }
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈更多园丁错误", ex.toString());
                            page--;
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // Parameters are identical to the branch above.
                    RequestParams params = new RequestParams("http://api.example:8088/api/cc/personRecord");
                    AppSharedPreferences c = AppSharedPreferences.getInstance();
                    params.addHeader("token", (String) c.getParam("token", "1"));
                    params.addParameter("type", 2);
                    params.addParameter("content", content);
                    params.addParameter("hid", c.getParam("uid", 0));
                    params.addParameter("pageNumber", page);
                    params.addParameter("pageSize", 20);
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(result);

                                if (object.getString("status").equals("fail")) {
                                    if (view != null)
                                        view.update2loadData(3, list);
                                    return;
                                }
                                JSONObject data = (JSONObject) object.get("data");
                                JSONArray content = (JSONArray) data.get("content");
                                list = new ArrayList<>();
                                list = gson.fromJson(content.toString(), new TypeToken<List<Yuanquan>>() {
                                }.getType());
                                if (list.size() == 0) {
                                    page--;
                                }
                                if (view != null)
                                    view.update2loadData(loadType, list);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("圆圈更多园丁错误", ex.toString());
                            page--;
                            if (view != null) {
                                view.update2loadData(3, list);
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Gives the model only a listener; circleId is not passed to circleModel. The id is used only
     * to tell the view which circle to remove once the model reports success.
     */
    @Override
    public void deleteCircle(final String circleId) {
        circleModel.deleteCircle(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object data) {

                // Skipped after recycle.
                if (view != null)
                    view.update2DeleteCircle(circleId);
            }
        });
    }

    /**
     * On model success, builds a like entry from stored identity and the target item and hands it
     * to the view. The model's data argument is ignored.
     */
    @Override
    public void addFavort(final int circlePosition, final List<Yuanquan> list) {
        circleModel.addFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                Yuanquan.LovesBean itemBean = new Yuanquan.LovesBean();
                AppSharedPreferences c = AppSharedPreferences.getInstance();
                // list is the parameter, which shadows the field. circlePosition must be a valid
                // index into it, or get throws IndexOutOfBoundsException inside the listener.
                itemBean.setCid(list.get(circlePosition).getCrid());
                // Uses type from construction. Type 1 fills nickname and uid; other accounts fill
                // teacher_nickname and hid. Each nickname falls back to a fixed default when none
                // is stored, and uid must be stored as an Integer for the cast.
                if (type == 1) {
                    itemBean.setNickname((String) c.getParam("nikename", "自己"));
                    itemBean.setUid((Integer) c.getParam("uid", 0));
                } else {
                    itemBean.setTeacher_nickname((String) c.getParam("teacher_nickname", "自己"));
                    itemBean.setHid((Integer) c.getParam("uid", 0));
                }
                if (view != null)
                    view.update2AddFavorite(circlePosition, itemBean);

            }
        });
    }

    /**
     * The model receives only the listener. circlePosition and favortId just tell the view which
     * like to drop.
     */
    @Override
    public void deleteFavort(final int circlePosition, final String favortId) {
        circleModel.deleteFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object data) {

                if (view != null)
                    view.update2DeleteFavort(circlePosition, favortId);
            }
        });
    }

    /**
     * Builds the new comment locally after the model reports success. A null config returns at
     * once, with no model call and no view update. ctid is copied into the bean. config decides
     * between a public comment and a reply and gives the item position the view updates.
     */
    public void addComment(final String content, final CommentConfig config, final List<Yuanquan> list,final int ctid) {
        if (null == config) {
            return;
        }
        // The model's data is ignored. The bean is assembled from the arguments and preferences.
        circleModel.addComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                Log.e("添加了新评论","857857857");
                Yuanquan.CommentsBean itemBean = new Yuanquan.CommentsBean();
                AppSharedPreferences c = AppSharedPreferences.getInstance();
                // PUBLIC produces a top-level comment that carries only author fields and the
                // content.
                if (config.commentType == CommentConfig.Type.PUBLIC) {
                    itemBean.setCtid(ctid);
                    itemBean.setContent(content);
                    // Type 1 authors are recorded with role user and uid, and other accounts with
                    // role teacher and hid, as in addFavort.
                    if (type == 1) {
                        itemBean.setRole("user");
                        itemBean.setFrom_uid((Integer) c.getParam("uid", 0));
                        itemBean.setFrom_nickname((String) c.getParam("nikename", "自己"));
                    } else {
                        itemBean.setRole("teacher");
                        itemBean.setFrom_hid((Integer) c.getParam("uid", 0));
                        itemBean.setFrom_teacher_nickname((String) c.getParam("teacher_nickname", "自己"));
                    }
                } else if (config.commentType == CommentConfig.Type.REPLY) {
                    // REPLY also names the user being answered, taken from config.replyUser. That
                    // field must be non-null, or getName throws inside the listener.
                    itemBean.setCtid(ctid);
                    if (type == 1) {
                        itemBean.setRole("user");
                        itemBean.setFrom_uid((Integer) c.getParam("uid", 0));
                        itemBean.setTo_nickname(config.replyUser.getName());
                        itemBean.setFrom_nickname((String) c.getParam("nikename", "自己"));
                    } else {
                        itemBean.setRole("teacher");
                        itemBean.setFrom_hid((Integer) c.getParam("uid", 0));
                        itemBean.setTo_teacher_nickname(config.replyUser.getName());
                        // This branch reads the teacher_name preference key, while the public
                        // branch reads teacher_nickname. Both fall back to the same default.
                        itemBean.setFrom_teacher_nickname((String) c.getParam("teacher_name", "自己"));
                    }
                    itemBean.setContent(content);
                } else {
                    // Any other comment type gives null, and the view is still called with it, so
                    // update2AddComment must accept a null bean.
                    itemBean = null;
                }
                if (view != null) {
                    // config.circlePosition, not a separate argument, selects the item to update.
                    view.update2AddComment(config.circlePosition, itemBean);
                }

            }
        });
    }

    /**
     * commentId and circlePosition go only to the view, after the model reports success.
     */
    @Override
    public void deleteComment(final int circlePosition, final String commentId) {
        circleModel.deleteComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                if (view != null)
                    view.update2DeleteComment(circlePosition, commentId);
            }
        });
    }

    /**
     * Asks the view to show the comment input and passes config so it knows the target. Nothing
     * happens after recycle.
     */
    public void showEditTextBody(CommentConfig config) {
        if (view != null)
            view.updateEditTextBodyVisible(View.VISIBLE, config);
    }

    /**
     * Call this when the screen goes away. It clears view so pending callbacks skip their updates,
     * but it does not cancel requests. A rejected-token response still clears preferences and
     * opens login through the stored context.
     */
    public void recycle() {
        this.view = null;
    }
}

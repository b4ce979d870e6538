/*
 * Runs HttpEntityFactory.process on an ApiResponse off the main thread, then hands the same
 * response, with its task id put back, to each listener given to the constructor, in the order
 * given.
 */
package app.json;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import device.model.ApiResponse;
import app.insecure.HttpEntityFactory;

public class ResultDispatchTask extends AsyncTask {
    private String taskId;
    private ArrayList<ResultListener> listeners = new ArrayList<>();

    public interface ResultListener {
        void onResult(ApiResponse resultMap);
    }

    public ResultDispatchTask(ResultListener... resultListeners) {
        if (resultListeners != null) {
            Collections.addAll(listeners, resultListeners);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array itself must be an ApiResponse[], as with execute(new
        // ApiResponse[]{response}); otherwise the cast throws.
        ApiResponse result=((ApiResponse[]) params)[0];
        // Saved before processing and written back before each listener call.
        taskId = result.getTaskId();
        ApiResponse rawResult = result;
        HttpEntityFactory.process(rawResult);
        return rawResult;
    }

    @Override
    protected void onPostExecute(Object o) {
        ApiResponse result = (ApiResponse) o;
        super.onPostExecute(result);
        for (ResultListener listener : listeners) {
            result.setTaskId(taskId);
            listener.onResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}

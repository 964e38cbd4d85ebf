/*
 * Manages face templates per name by joining ModelDB's face column with DbDataPackager's JSON, and
 * holds two settings in SharedPreferences: the score threshold for adopting a recognized feature
 * and a switch that allows such updates. The constructor loads both settings, each setter persists
 * both at once, and addRecog checks them before rewriting a stored template.
 */
package com.syrirex.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * @filename   : NativeManager.java
 * @function   : 图像模板数据管理类，用于保存数据到本地
 *               {@link #addModel(String, String)}
 *               {@link #addModel(String, List)}
 *               {@link #addRecog(String, String, double)}
 *               {@link #getModels(String)}
 *               {@link #deleteModel(String)}
 *               {@link #isExist(String)}
 */

public class NativeManager {
    private ModelDB mDb = null;
    private DbDataPackager mPackager = null;

    SharedPreferences spThreshold;
    /**
     * Kept as a double but saved as a float, so 0.8 reads back as about 0.800000012.
     */
    private double mThreshold = 0.8f;

    private static final String THRESHOLD_TABLE = "threshold";
    private static final String THRESHOLD_ITEM  = "update_threshold";
    private static final String UPDATE_ITEM = "model_update";

    private static NativeManager mInstance;

    /**
     * Starts false, so recognitions change no template until setModelUpdate(true) is called.
     */
    private boolean isUpdate = false;

    public NativeManager(Context context) {
        mDb = ModelDB.getInstance(context);
        spThreshold = context.getSharedPreferences(THRESHOLD_TABLE, Context.MODE_PRIVATE);

        // With nothing saved, the threshold defaults to 0.8 and updating is off.
        mThreshold = spThreshold.getFloat(THRESHOLD_ITEM, 0.8f);
        isUpdate = spThreshold.getBoolean(UPDATE_ITEM, false);


        mPackager = new DbDataPackager();
    }

    /**
     * The first call fixes the context; later calls return the same manager.
     */
    public static NativeManager getInstance(Context context){
        if (mInstance == null){
            mInstance = new NativeManager(context);
        }
        return mInstance;
    }

    /**
     * Creates a new face row holding a one-template JSON; calling this again for the same name
     * adds a second row rather than replacing the first.
     */
    public long addModel(String name, String model){
        String data = mPackager.addModel(model);
        return mDb.addItemFace(name, data);
    }

    public long addModel(String name, List<String> modelList){
        String data = mPackager.addModels(modelList);
        return mDb.addItemFace(name, data);
    }

    /**
     * 根据相似度更新模板
     * @param name 名字
     * @param feature 识别的特征
     * @param maxscore 最大相似度
     * @return 更新的行数；未更新返回0，参数为空返回-1
     */
    public int addRecog(String name, String feature, double maxscore)
    {
        if (name == null || feature == null){
            return -1;
        }
        // The stored face JSON is rewritten only when the score reaches the threshold and updating
        // is on. A lower score, updating switched off, or no stored face for the name returns 0.
        if (maxscore >= mThreshold)
        {
            if (isModelUpdate())
            {
                String data = mDb.queryFace(name);
                if (data == null)
                {
                    return 0;
                }
                // Appends the feature or overwrites the next ring slot as DbDataInfo decides, and
                // the JSON is then written back to every row with this name.
                data = mPackager.addRecogItem(data, feature);

                return mDb.updateItemFace(name, data);
            }
            else
            {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Templates come back in stored order, base first.
     */
    public List<String> getModels(String name){
        String data = mDb.queryFace(name);

        return mPackager.getModels(data);
    }

    public boolean isExist(String name){
        return mDb.isItemExist(name);
    }

    public int deleteModel(String name)
    {
        return mDb.deleteItem(name);
    }

    public void setUpdateThreshold(double threshold){
        mThreshold = threshold;
        update();
    }

    public void setModelUpdate(boolean isUpdate){
        this.isUpdate = isUpdate;
        update();
    }

    public boolean isModelUpdate(){
        return this.isUpdate;
    }

    /**
     * commit writes synchronously, so the saved values are in place when a setter returns.
     */
    private void update(){
        SharedPreferences.Editor editor = spThreshold.edit();
        editor.putBoolean(UPDATE_ITEM, isUpdate);
        editor.putFloat(THRESHOLD_ITEM, (float)mThreshold);
        editor.commit();
    }
}

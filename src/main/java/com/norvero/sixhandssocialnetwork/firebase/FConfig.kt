/*
 * Exposes Firebase Remote Config parameters as LiveData. Construction registers in-code defaults
 * and publishes them, then fetches and activates remote values and publishes again after each
 * fetch completes.
 */
package com.norvero.sixhandssocialnetwork.firebase

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfig

class FConfig {

    enum class Param(val paramName: String, val defaultValue: Any) {
        ALTERNATIVE_SUBSCRIPTION("alternative_subscription", false)
    }

    private val tag = FConfig::class.java.simpleName
    private val remoteConfig = Firebase.remoteConfig
    private val liveDataByParam: HashMap<Param, MutableLiveData<FirebaseRemoteConfigValue>> = HashMap()

    /**
     * The LiveData objects are created before any async work, so getParamLiveData can be called
     * right after construction.
     */
    init {
        for (param in Param.values()) {
            liveDataByParam[param] = MutableLiveData()
        }

        remoteConfig.setDefaultsAsync(
            mapOf(
                *Param.values().map { param -> Pair(param.paramName, param.defaultValue) }.toTypedArray()
            )
        ).addOnCompleteListener(object: OnCompleteListener<Void?>{
            override fun onComplete(task: Task<Void?>) {
                updateLiveData()
                fetchConfig()
            }
        })
    }

    fun getParamLiveData(param: Param): LiveData<FirebaseRemoteConfigValue> {
        // Non-null for every Param because init filled the map with each one.
        return liveDataByParam[param]!!
    }

    /**
     * Called from Task completion listeners, which run on the main thread by default, as LiveData
     * value assignment requires.
     */
    private fun updateLiveData() {
        for (param in Param.values()) {
            val value = remoteConfig.getValue(param.paramName)
            liveDataByParam[param]?.value = value
            Log.d(tag, "${param.paramName}=${value}")
        }
    }

    fun fetchConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(object : OnCompleteListener<Boolean> {
            override fun onComplete(task: Task<Boolean>) {
                // Runs whether or not the fetch succeeded, so after a failure the existing values
                // are published again.
                updateLiveData()
            }
        })
    }

    /**
     * Null until the first updateLiveData call has run.
     */
    fun getParamValue(param: Param): FirebaseRemoteConfigValue? {
        return liveDataByParam[param]?.value
    }
}

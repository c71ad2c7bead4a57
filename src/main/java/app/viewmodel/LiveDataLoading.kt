package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.core.Resource

/** Posts a Loading state that keeps the data shown so far. */
fun <T> MutableLiveData<Resource<T>>.postLoading() {
    // postValue may be called from any thread; the kept data is the value at the time of the call.
    postValue(Resource.Loading(value?.data, false))
}

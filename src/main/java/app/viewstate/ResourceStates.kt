package app.viewstate

import app.core.Resource

/** The load failed. */
fun Resource<*>?.isFailure(): Boolean = this is Resource.Error

/** The load finished with a value. */
fun Resource<*>?.isSuccess(): Boolean = this is Resource.Success || this is Resource.Exists

/** Something is on its way or already there: loading, or loaded with a value. */
fun Resource<*>?.isLoadingOrContent(): Boolean =
    this is Resource.Loading || this is Resource.Success || this is Resource.Exists

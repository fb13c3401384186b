/*
 * Needs no input and returns the data source's filter-option Observable unchanged. It adds no
 * mapping, scheduling or error handling of its own.
 */
package usecase

import app.listener.BaseUseCase
import com.talsazo.hrd.data.model.response.success.filter.Filter
import java.util.ArrayList
import data.ecertificate.repository.ECertificateDataSource
import io.reactivex.Observable

class FilterOptionsUseCase(
    private val dataSource: ECertificateDataSource
) : BaseUseCase<Unit, ArrayList<Filter.Option>>() {
    override fun fetch(request: Unit): Observable<ArrayList<Filter.Option>> {
        return dataSource.getFilterProviders()
    }
}

/*
 * Needs no input and returns the data source's content-type Observable unchanged. It adds no
 * mapping, scheduling or error handling of its own.
 */
package usecase

import app.listener.BaseUseCase
import com.talsazo.hrd.data.model.response.base.BaseContentType
import java.util.ArrayList
import data.ecertificate.repository.ECertificateDataSource
import io.reactivex.Observable

class ContentTypeUseCase(
    private val dataSource: ECertificateDataSource
) : BaseUseCase<Unit, ArrayList<BaseContentType>>() {
    override fun fetch(request: Unit): Observable<ArrayList<BaseContentType>> =
        dataSource.getContentTypes()
}

package usecase

import app.listener.BaseUseCase
import com.talsazo.hrd.data.model.response.base.BaseContentType
import java.util.ArrayList
import datasource.ContentRepository
import xj.e_2

/**
 * Takes Unit because the content-type list is fetched with no parameters.
 */
class ContentTypeUseCase(
    private val dataSource: ContentRepository
) : BaseUseCase<Unit, ArrayList<BaseContentType>>() {
    override fun fetch(request: Unit): e_2<ArrayList<BaseContentType>> =
        dataSource.getContentTypes()
}

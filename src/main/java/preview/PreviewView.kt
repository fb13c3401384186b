package preview

import com.talsazo.hrd.data.DataManager

/**
 * The preview of a video or audio material: gets the signed-in data manager, then sets up its
 * player.
 */
interface PreviewView {
    fun setupView()

    /**
     * As the class doc says, this comes before setupView, whose player uses it.
     */
    fun setDataManager(mDataManager: DataManager)
}

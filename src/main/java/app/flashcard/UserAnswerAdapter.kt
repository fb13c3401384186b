/*
 * Lists users' quiz answers in an AdapterView, one row per entry, showing the user's avatar, name
 * and answer text. getView ignores convertView and inflates a new row on each call, and item ids
 * are just positions.
 */
package app.flashcard

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.loadUserThumbnailUrl

class UserAnswerAdapter(context: Context, private val users : ArrayList<UgcMainResponse.UserAnswerQuiz>) : BaseAdapter(){

    override fun getItem(position: Int): UgcMainResponse.UserAnswerQuiz? {
        return users[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return users.size
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutInflaterService =
            parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = layoutInflaterService.inflate(R.layout.vh_quiz_user_list, null)

        // The image URL and the name are read through the nullable account, so a missing account
        // passes null to both the thumbnail loader and the name view.
        root.findViewById<CircleImageView>(ViewIds.imgImage).loadUserThumbnailUrl(users[position]?.account?.image)
        root.findViewById<TextViewCustom>(ViewIds.tvName).text = users[position]?.account?.name
        // The label already ends in a space, so a row reads "Answer : yes", and a null value is
        // formatted as "null".
        root.findViewById<TextViewCustom>(ViewIds.tvAnswer).text = String.format("%s: %s", "Answer ", users[position]?.value)

        return root
    }

}

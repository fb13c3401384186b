package messagelist

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectMessageList; nothing else shows what it holds. */
class MessageListFragment : Fragment()

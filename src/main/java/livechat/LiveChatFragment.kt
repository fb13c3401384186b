package livechat

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectLiveChat; nothing else shows what it holds. */
class LiveChatFragment : Fragment()

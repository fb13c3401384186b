package selectplaylist

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectSelectPlaylist; nothing else shows what it holds. */
class SelectPlaylistFragment : Fragment()

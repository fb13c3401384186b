package qrcode

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectQrCode; nothing else shows what it holds. */
class QRCodeDetailFragment : Fragment()

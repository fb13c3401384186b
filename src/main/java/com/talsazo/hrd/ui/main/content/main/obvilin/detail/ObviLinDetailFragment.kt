package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectObviLinDetailFragment; nothing else shows what it holds. */
class ObviLinDetailFragment : Fragment()

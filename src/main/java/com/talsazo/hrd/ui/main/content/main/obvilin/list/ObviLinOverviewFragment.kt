package com.talsazo.hrd.ui.main.content.main.obvilin.list

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectObviLinOverview; nothing else shows what it holds. */
class ObviLinOverviewFragment : Fragment()

package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectLearningMaterialOverview; nothing else shows what it holds. */
class LearningMaterialOverviewFragment : Fragment()

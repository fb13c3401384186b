package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectLearningMaterialDetailFragment; nothing else shows what it holds. */
class LearningMaterialDetailFragment : Fragment()

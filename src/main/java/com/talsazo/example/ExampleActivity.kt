/*
 * Runs a login screen that styles itself from the appearance settings, localizes its labels and
 * reports validation and login results through toasts and inline error labels. A tap on the login
 * button sends the trimmed inputs to the repository for validation. The verdict comes back through
 * the validation LiveData into handleValidate, which either shows error labels or starts the login
 * request. The login result then arrives in handleLogin, which stores the token. The
 * passwordVisible flag is shared by the initial setup and the show-password button, so each toggle
 * flips the field between masked and plain text.
 */
package com.talsazo.example

import android.graphics.Paint
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.talsazo.core.base.BaseActivity
import com.talsazo.core.utils.InputValidateType
import com.talsazo.example.model.ui.LoginModel
import com.talsazo.example.model.ui.ProfileModel
import com.talsazo.example.viewmodel.BaseViewModel
import databinding.ActivityExampleBinding
import localization.LocalizedStrings
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import preferences.AppearanceManager
import app.util.observeLiveData
import app.util.setBackgroundColor
import app.util.setBackgroundTint
import style.setBackgroundTintRes
import style.setStroke
import style.setStrokeResAndColor
import app.util.setTextColor
import style.setImageTintRes

/**
 * The base class inflates the binding through createBinding and gets the observed view models from
 * getViewModels.
 */
class ExampleActivity : BaseActivity<ActivityExampleBinding>() {

   override fun createBinding(): ActivityExampleBinding = ActivityExampleBinding.inflate(layoutInflater)
   private val viewModel: BaseViewModel by viewModel()
   private val uiConfig: AppearanceManager by inject()
   private val translator: LocalizedStrings by inject()
   /**
    * Starts true only because initialize calls togglePasswordVisibility once, which masks the
    * field and sets the flag to false.
    */
   private var passwordVisible = true

   override fun getViewModels(): List<com.talsazo.core.base.BaseViewModel> = listOf(viewModel)

   /**
    * After the base handling, a toast shows the error message when there is one; a null error or a
    * null message shows nothing.
    */
   override fun onError(error: Throwable?) {
      super.onError(error)
      error?.message?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
   }

   /**
    * The avatar, styles and texts are applied before the listeners are attached, and the single
    * toggle call leaves the password masked with the eye-off icon.
    */
   override fun initialize() {
      super.initialize()
      loadAvatar()
      applyStyles()
      bindTexts()
      togglePasswordVisibility()
      setupListeners()
   }

   /**
    * Each LiveData is routed to its handler: validation to handleValidate, login to handleLogin
    * and profile to handleProfile.
    */
   override fun observeViewModel() {
      super.observeViewModel()
      observeLiveData(viewModel.validation(), ::handleValidate)
      observeLiveData(viewModel.login(), ::handleLogin)
      observeLiveData(viewModel.profile(), ::handleProfile)
   }

   /**
    * A null response still shows the toast, and Kotlin string templates render the missing names
    * as "null".
    */
   private fun handleLogin(response: LoginModel?) {
      Toast.makeText(this, "Login success : welcome ${response?.username} ${response?.lastName}", Toast.LENGTH_LONG).show()
      // The token is saved only for a non-null response.
      response?.let { viewModel.repository.saveToken(it.token) }
   }

   private fun handleProfile(response: ProfileModel?) {
      Toast.makeText(this, "Fetch profile success : last active is ${response?.lastActive}", Toast.LENGTH_LONG).show()
   }

   /**
    * Each failing case shows the label of the failing field, hides the other label (or shows both)
    * and fills them through setFillErrors. For example, USER_EMPTY hides the password label, shows
    * the username label and passes null for the password text, so that label becomes empty.
    */
   private fun handleValidate(validation: InputValidateType?) {
      when (validation) {
         InputValidateType.EMPTY -> {
            binding.tvFillUsername.visibility = View.VISIBLE
            binding.tvFillPassword.visibility = View.VISIBLE
            setFillErrors(translator.get("required_username_or_email"), translator.get("required_password"))
         }

         InputValidateType.USER_EMPTY -> {
            binding.tvFillPassword.visibility = View.GONE
            binding.tvFillUsername.visibility = View.VISIBLE
            setFillErrors(translator.get("required_username_or_email"), null)
         }

         InputValidateType.PASS_EMPTY -> {
            binding.tvFillUsername.visibility = View.GONE
            binding.tvFillPassword.visibility = View.VISIBLE
            setFillErrors(null, translator.get("required_password"))
         }

         InputValidateType.MINIMUM -> {
            binding.tvFillUsername.visibility = View.VISIBLE
            binding.tvFillPassword.visibility = View.VISIBLE
            setFillErrors("Username minimum 4 characters allowed", "Password Minimum 4 character allowed")
         }

         InputValidateType.MINIMUM_USER -> {
            binding.tvFillPassword.visibility = View.GONE
            binding.tvFillUsername.visibility = View.VISIBLE
            setFillErrors("Username minimum 4 characters allowed", null)
         }

         InputValidateType.MINIMUM_PASS -> {
            binding.tvFillUsername.visibility = View.GONE
            binding.tvFillPassword.visibility = View.VISIBLE
            setFillErrors(null, "Password Minimum 4 character allowed")
         }

         InputValidateType.FORMAT_VALIDATE -> {
            binding.tvFillPassword.visibility = View.GONE
            binding.tvFillUsername.visibility = View.VISIBLE
            setFillErrors("Please input valid format", null)
         }

         else -> {
            // Input passed validation, proceed with the login request
            viewModel.repository.login(binding.edtUsername.text.toString().trim(), binding.edtPassword.text.toString().trim())
         }
      }
   }

   /**
    * Any edit in either field hides the error labels through clearInputs, so an error stays
    * visible only until the user types.
    */
   private fun setupListeners() {
      onTextChanged(binding.edtPassword) { clearInputs() }
      onTextChanged(binding.edtUsername) { clearInputs() }

      binding.btnShowPassword.setOnClickListener { togglePasswordVisibility() }

      // The inputs are trimmed here and again when handleValidate starts the login, so the values
      // that are validated match the values that are sent.
      binding.btnLogin.setOnClickListener {
         viewModel.repository.validateInput(binding.edtUsername.text.toString().trim(), binding.edtPassword.text.toString().trim())
      }
   }

   /**
    * The foreground colours come from textColor and the button colours from accentColor. The focus
    * listeners set later change the frame strokes whenever focus moves.
    */
   private fun applyStyles() = binding.run {
      val onSurface = uiConfig.textColor()
      tvTitle.setTextColor(onSurface)
      tilUsername.setTextColor(onSurface)
      tilPassword.setTextColor(onSurface)
      edtUsername.setTextColor(onSurface)
      edtPassword.setTextColor(onSurface)

      edtUsername.setTextColor(onSurface)
      edtUsername.setBackgroundTint(onSurface)
      edtPassword.setTextColor(onSurface)
      edtPassword.setBackgroundTint(onSurface)
      tvVersion.setTextColor(onSurface)
      tvCredit.setTextColor(onSurface)
      imgCredit.setImageTintRes(onSurface)

      // A focused frame gets a stroke width of 2 with the focused colour, and losing focus sets it
      // back to width 1 with the default colour. This also replaces any error stroke left by
      // setFillErrors.
      edtUsername.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) frameUser.setStrokeResAndColor(2, ColorShadeUtils.focusedStroke) else frameUser.setStrokeResAndColor(1, ColorShadeUtils.defaultStroke) }
      edtPassword.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) framePassword.setStrokeResAndColor(2, ColorShadeUtils.focusedStroke) else framePassword.setStrokeResAndColor(1, ColorShadeUtils.defaultStroke) }
      btnShowPassword.setBackgroundTintRes(ColorShadeUtils.defaultStroke)


      val accent = uiConfig.accentColor()
      btnForgotPassword.setTextColor(accent)
      btnLogin.setBackgroundTint(accent)
      btnLogin.setTextColor(uiConfig.buttonTextColor())

      tvCredit.alpha = uiConfig.creditAlpha()
      imgCredit.alpha = uiConfig.imageAlpha()

      root.setBackgroundColor(uiConfig.backgroundColor())
   }

   /**
    * A null message becomes an empty label text. Both frames get a width-2 stroke in the error
    * colour, whichever field failed.
    */
   private fun setFillErrors(usernameError: String?, passwordError: String?) {
      binding.run {
         tvFillUsername.text = usernameError ?: ""
         tvFillPassword.text = passwordError ?: ""
         tvFillUsername.setTextColor(uiConfig.errorColor())
         tvFillPassword.setTextColor(uiConfig.errorColor())
         frameUser.setStroke(2, uiConfig.errorColor())
         framePassword.setStroke(2, uiConfig.errorColor())
      }
   }

   /**
    * Hides both error labels and resets the input text colours; the frame strokes are left as they
    * are until focus changes.
    */
   private fun clearInputs() = binding.run {
      tvFillUsername.visibility = View.GONE
      tvFillPassword.visibility = View.GONE
      val onSurface = uiConfig.textColor()
      edtUsername.setTextColor(onSurface)
      edtPassword.setTextColor(onSurface)
   }

   private fun togglePasswordVisibility() {
      // When the text is shown, installing PasswordTransformationMethod masks it; otherwise the
      // transformation is set to null and the text shows as typed.
      if (passwordVisible) {
         binding.edtPassword.transformationMethod = PasswordTransformationMethod()
         binding.btnShowPassword.setImageResource(R.drawable.ico_eye_off)
         passwordVisible = false
      } else {
         binding.btnShowPassword.setImageResource(R.drawable.ico_eye)
         binding.edtPassword.transformationMethod = null
         passwordVisible = true
      }
   }

   private fun loadAvatar() {
      // Scales the image with fitCenter and caches it on disk with DiskCacheStrategy.ALL. It falls
      // back to ico_profile if loading fails and cross-fades when the image arrives.
      Glide.with(this).load(uiConfig.avatarUrl()).apply(RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ico_profile)).transition(DrawableTransitionOptions.withCrossFade()).into(binding.avatar)
   }

   private fun bindTexts() = binding.run {
      // The title is shown only for a non-empty banner message; otherwise its visibility stays as
      // the layout defines it.
      if (uiConfig.getBannerMessage().isNotEmpty()) {
         tvTitle.visibility = View.VISIBLE
         tvTitle.text = uiConfig.getBannerMessage()
      }
      tilUsername.text = translator.get("username")
      edtUsername.hint = translator.get("username")
      tilPassword.text = translator.get("password")
      edtPassword.hint = translator.get("password")
      btnForgotPassword.text = translator.get("forgot_password")
      // Using "or" adds the underline flag and keeps any paint flags already set.
      btnForgotPassword.paintFlags = btnForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
      btnForgotPassword.setTextColor(uiConfig.accentColor())
      btnLogin.text = translator.get("sign_in")
   }
}

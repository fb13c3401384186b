package resources

import con.conicle.aia.betogether.R

/**
 * The picture each full-screen error shows, the same ones RequestNotSuccessDialog uses for the
 * same codes.
 */
object ErrorImages {
    /**
     * Keep these in step with RequestNotSuccessDialog: when a picture changes, change it in both.
     */
    val ERROR_400 = R.drawable.error_400_custom3
    val ERROR_404 = R.drawable.error_custom3
    val ERROR_500 = R.drawable.error_500_custom3
    val ERROR_504 = R.drawable.error_time_out_custom3
    val ERROR_NO_PERMISSION = R.drawable.error_no_permission_custom3
    val ERROR_MAINTENANCE = R.drawable.error_server_maintenance
    val ERROR_NETWORK = R.drawable.error_network_connection_custom3
}

package cn.welrefen.demo.bean.cloud

/**
 * StripeのカードBean
 */
data class StripeCardBean(
    var number: String,
    var exp_month: String,
    var exp_year: String,
    var cvc: String,
    var save_card: Boolean
)

/*
 * Payment options, each with a label string id, a code string and an icon drawable id; 0 is no
 * valid resource id, so zero slots carry none, and the three PayPal entries differ only by code.
 */
package cn.welrefen.demo.enums

import cn.welrefen.demo.R

enum class PaymentMethod(val displayId: Int, val code: String, val icon: Int) {
    ALIPAY(R.string.alipay,"alipay",R.drawable.ic_logo_pay_alipay),
    WECHAT(R.string.wechat_pay,"wechat_app",R.drawable.ic_logo_pay_wechat),
    STRIPE(0,"stripe",R.drawable.ic_logo_pay_stripe),
    BANK(0,"bank_transfer",0 ),
    PAYPAL(R.string.paypal,"pp_express",R.drawable.ic_logo_pay_paypal),
    PAYPAL_STANDARD(R.string.paypal,"pp_standard",R.drawable.ic_logo_pay_paypal),
    PAYPALBRAINTREE(R.string.paypal,"pp_braintree",R.drawable.ic_logo_pay_paypal),
    DELIVERY(R.string.pay_on_delivery,"cod",0),
    FREE(0,"free_checkout",0)
}

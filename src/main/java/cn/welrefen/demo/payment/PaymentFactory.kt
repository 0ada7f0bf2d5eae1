/*
 * Creates a payment method of the given class by reflection, through its no-argument constructor.
 */
package cn.welrefen.demo.payment

import cn.welrefen.demo.payment.base.AbstractPayment

class PaymentFactory {

    fun <P : AbstractPayment> createPayment(cls: Class<P>): P {
        return Class.forName(cls.name).newInstance() as P
    }
}

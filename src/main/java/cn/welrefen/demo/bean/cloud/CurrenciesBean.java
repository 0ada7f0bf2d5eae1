package cn.welrefen.demo.bean.cloud;

public class CurrenciesBean extends BaseBean {
}

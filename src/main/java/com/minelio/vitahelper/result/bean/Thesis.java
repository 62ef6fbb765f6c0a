package com.minelio.vitahelper.result.bean;

/* 参考文献，字段同ConsultResult */
public class Thesis extends ConsultResult {
}

package compat;

import j6.c_2;

@Deprecated
public class DeprecatedCompatBase extends c_2 {
}

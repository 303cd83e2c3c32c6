/*
 * Spanish string table that ResourceBundle chooses for a Spanish locale by the _es suffix; it
 * installs its array exactly as ResTable does.
 */
package com.borland.jbuilder.debugger.remote.server;

public class ResTable_es extends Res.Table
{
  public static final String signature = "";

  private final static String[] theseStrings =
  {
    /* 00 */ "{0} es un n\u00famero de puerto incorrecto\n",
    /* 01 */ "Servidor de depuraci\u00f3n remota de JBuilder 9",
    /* 02 */ "Acerca del servidor de depuraci\u00f3n remota de JBuilder",
    /* 03 */ "Imposible monitorizar el puerto: {0} {1}",
    /* 04 */ "Inicializaci\u00f3n de MV fallida en: ",
    /* 05 */ "Conexi\u00f3n cancelada: se ha apagado el servidor\n",
    /* 06 */ "Aviso: {0} no es un directorio v\u00e1lido",
    /* 07 */ "Conexi\u00f3n cancelada: motivo desconocido\n",
    /* 08 */ "Servidor de depuraci\u00f3n remota de JBuilder",
    /* 09 */ "Advertencia: el directorio {0} no existe\n",
    /* 10 */ "Ayuda",
    /* 11 */ "Aceptaci\u00f3n fallida: {0}",
    /* 12 */ "Aceptar",
    /* 13 */ "Imposible crear la m\u00e1quina virtual Java.\n",
    /* 14 */ "Version 9.0",
    /* 15 */ "Copyright (c) 1996-2003 Acme Tools Inc. Todos los derechos reservados.",
    /* 16 */ "Advertencia: la versi\u00f3n \"{0}\" de java no admite el directorio de trabajo\n",
    /* 17 */ "uso: [-port=<numpuerto>] [-timeout=<milisegundos>]",
    /* 18 */ "esta versi\u00f3n no admite depuraci\u00f3n CORBA remota",
    /* 19 */ "Acerca de...",
    /* 20 */ "Conexi\u00f3n rechazada: exceso de tiempo\n",
    /* 21 */ "Salir",
    /* 22 */ "Copyright (c) 1996-2003 Acme Tools Inc. Todos los derechos reservados.",
    /* 23 */ "Archivo",
  };

  public ResTable_es()
  {
    // Res reads strings by index, so this array must have as many entries as ResTable.
    strings = theseStrings;
  }

  public static String getId()
  {
    return "package com.borland.jbuilder.debugger.remote.server; es res";
  }

  public static long getCRC32()
  {
    // Same value as the inherited CRC32 field, so the load-time check in Res passes for this table
    // too.
    return 1809754517L;
  }
}

/*
 * Frequency kinds for a scheduled process, stored by ordinal position.
 */
package belvevik.agendador;

public enum TipoFrequencia {
    mensalmente, semanalmente, diariamente, aCadaHora, somenteOsDias
}
